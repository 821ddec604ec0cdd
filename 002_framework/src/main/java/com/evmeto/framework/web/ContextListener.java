/*
 * On web application shutdown, stops background tasks through ThreadExecutorUtil.stopTask; startup
 * does nothing.
 */
package com.evmeto.framework.web;

import com.evmeto.util.thread.ThreadExecutorUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContextListener implements ServletContextListener{

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		ThreadExecutorUtil.stopTask();
	}

}
