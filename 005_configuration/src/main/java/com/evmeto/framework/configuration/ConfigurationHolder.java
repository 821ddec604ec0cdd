/*
 * Spring bean post-processor that connects beans annotated with CustomerConfiguration to a
 * ConfigManager created when the application context is injected. After each bean initializes, its
 * annotation decides whether it is registered for live sync, and then its values are loaded from
 * the group.
 */
package com.evmeto.framework.configuration;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

 @org.springframework.context.annotation.Configuration
public class ConfigurationHolder implements BeanPostProcessor,ApplicationContextAware {

    private ConfigManager configManager;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        configManager = new ConfigManager(applicationContext);
    }

    @Override
    public Object postProcessBeforeInitialization(Object o, String s) throws BeansException {
        return o;
    }

    @Override
    public Object postProcessAfterInitialization(Object o, String s) throws BeansException {

        CustomerConfiguration customerConfiguration = o.getClass().getAnnotation(CustomerConfiguration.class);
        if (customerConfiguration != null) {
            // Sync registration records the bean's class name so that syncConfig can later find
            // the bean by type.
            if (customerConfiguration.synchronize()) {
                Configuration configuration = new Configuration();

                configuration.setConfigID(o.getClass().getName());
                configuration.setGroup(customerConfiguration.group());
                configuration.setPrefix(customerConfiguration.prefix());

                configManager.addSyncConfig(configuration);
                configManager.addSyncGroup(configuration);
            }

            // Every annotated bean is loaded once at startup whether or not it syncs, and the same
            // object is returned unchanged.
            configManager.loadConfig(customerConfiguration.group(), customerConfiguration.prefix(), o);
        }

        return o;
    }
}
