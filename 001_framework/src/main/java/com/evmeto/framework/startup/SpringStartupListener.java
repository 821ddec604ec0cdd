/*
 * Runs registered startup executors once the root Spring context has refreshed.
 * SpringStartupManager supplies three groups, run as framework, then system, then application, and
 * each group is sorted by priority. Each executor is fetched as a bean from the context stored by
 * setApplicationContext, and then its doExecute is called.
 */
package com.evmeto.framework.startup;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.startup.vo.ExecutorVo;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component("springStartupListener")
public class SpringStartupListener implements ApplicationListener<ContextRefreshedEvent>,ApplicationContextAware{
	
	private static Logger logger = Logger.getLogger(SpringStartupListener.class);
	
	private ApplicationContext applicationContext;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
		//只在根容器（没有父容器）刷新时执行启动方法
		if (contextRefreshedEvent.getApplicationContext().getParent() != null) {
			return;
		}
		
		this.doStartup(SpringStartupManager.getInstance().getFrameWorkRs());
		this.doStartup(SpringStartupManager.getInstance().getSystemRs());
		this.doStartup(SpringStartupManager.getInstance().getApplicationRs());
	}
	
	private void doStartup(Recordset startRs){
		// A null or empty group is skipped.
		if(startRs == null||startRs.size() == 0)
			return;
		
		// The "priority" values are integers: sorted as numbers, not as text.
		startRs.sortInt(ExecutorVo.sortColumn);
		
		for(DataBus dataBus:startRs){
			if(dataBus instanceof ExecutorVo){
				ExecutorVo executorVo = (ExecutorVo)dataBus;
				
				String clazzName = executorVo.getExecutor();
				try {
					// The stored class name is resolved and the bean of that type is fetched from
					// the context. Spring's getBean by type fails when no single matching bean
					// exists, and that failure lands in the catch below.
					Class<StartupExecutor> clazz = (Class<StartupExecutor>)Class.forName(clazzName);
					StartupExecutor startupExecutor = applicationContext.getBean(clazz);
					startupExecutor.doExecute();
				} catch (Throwable th) {
					logger.error("调用["+clazzName+"]初始化方法失败：",th);
					// A blocking executor's failure is rethrown, which ends this refresh and skips
					// all later executors; otherwise it is only logged and the loop goes on.
					if(executorVo.isErrorBlock()){
						throw new RuntimeException(th);
					}
				}
			}
		}
	}
	
	@Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
