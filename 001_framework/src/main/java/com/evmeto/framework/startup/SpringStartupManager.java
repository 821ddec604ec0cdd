/*
 * Singleton registry of startup executors. It is filled as beans are post-processed and read by
 * the startup listener after the context refreshes. Each registration lands in one of three
 * Recordsets by its level.
 */
package com.evmeto.framework.startup;

import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.startup.annotation.SpringStartupExecuter;
import com.evmeto.framework.startup.enums.SpringStartupEnum;
import com.evmeto.framework.startup.vo.ExecutorVo;

public class SpringStartupManager {
	private SpringStartupManager(){}
	
	private static SpringStartupManager instance = new SpringStartupManager();
	
	public static SpringStartupManager getInstance(){
		return instance;
	}
	
	private Recordset systemRs = new Recordset();
	
	private Recordset applicationRs = new Recordset();
	
	private Recordset frameWorkRs = new Recordset();
	
	/**
	 * Copies the annotation's errorBlock and priority and the bean's class name into an
	 * ExecutorVo; the listener later fetches the bean again by that class name. A level matches
	 * exactly one of the three checks below, so each call adds one entry.
	 */
	public void addStartupHandler(SpringStartupExecuter springStartupExecuter, StartupExecutor startupExecutor) {
		ExecutorVo executorVo = new ExecutorVo();
		executorVo.setErrorBlock(springStartupExecuter.errorBlock());
		executorVo.setStartExecutor(startupExecutor.getClass().getName());
		executorVo.setPriority(springStartupExecuter.priority());
		
		if(SpringStartupEnum.Level.ApplicationComponent.equals(springStartupExecuter.level())){
			applicationRs.add(executorVo);
		}
		
		if(SpringStartupEnum.Level.SystemComponents.equals(springStartupExecuter.level())){
			systemRs.add(executorVo);
		}
		
		if(SpringStartupEnum.Level.FrameworkComponent.equals(springStartupExecuter.level())){
			frameWorkRs.add(executorVo);
		}
	}

	public Recordset getSystemRs() {
		return systemRs;
	}

	public Recordset getApplicationRs() {
		return applicationRs;
	}

	public Recordset getFrameWorkRs() {
		return frameWorkRs;
	}
}
