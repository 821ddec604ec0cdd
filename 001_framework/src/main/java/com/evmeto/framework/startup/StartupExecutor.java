package com.evmeto.framework.startup;

import com.evmeto.framework.exception.BaseException;

/**
 * 用于实现这个类的Bean加载完成后调用的的接口方法
 * @see com.evmeto.framework.startup.annotation.SpringStartupExecuter
 *
 */
public interface StartupExecutor{
	
	/**
	 * 实现启动时需要执行的接口方法
	 */
	public void doExecute()  throws BaseException;
}
