/*
 * Spring bean post-processor that finds beans carrying SpringStartupExecuter after their
 * initialization. It registers them with SpringStartupManager, so the listener can run them once
 * the context has refreshed.
 */
package com.evmeto.framework.startup.annotation;

import com.evmeto.framework.startup.SpringStartupManager;
import com.evmeto.framework.startup.StartupExecutor;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SpringStartupHolder implements BeanPostProcessor,ApplicationContextAware{
	
	private static Logger logger = Logger.getLogger(SpringStartupHolder.class);
	
	private ApplicationContext applicationContext;
	
	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		// No work is needed before initialization, so the bean is returned as is.
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// The annotation is read from the bean's runtime class; beans without it pass through
		// untouched.
		SpringStartupExecuter springStartupExecuter = bean.getClass().getAnnotation(SpringStartupExecuter.class);
		if (springStartupExecuter != null) {
			if (bean instanceof StartupExecutor && StartupExecutor.class.isAssignableFrom(bean.getClass())) {
				SpringStartupManager.getInstance().addStartupHandler(springStartupExecuter, (StartupExecutor)bean);
			} else {
				// An annotated bean that does not implement StartupExecutor fails with this
				// exception, which stops its creation.
				throw new RuntimeException(bean.getClass() + "必须实现 StartupExecutor 接口");
			}
        }
        return bean;
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
    }
}
