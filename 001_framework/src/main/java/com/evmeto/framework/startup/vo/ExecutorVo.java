/*
 * Holds one startup executor's class name, blocking flag and priority as string values in a
 * DataBus.
 */
package com.evmeto.framework.startup.vo;

import com.evmeto.framework.component.context.DataBus;

public class ExecutorVo extends DataBus{
	private static final long serialVersionUID = -5347079393922099174L;

	/**
	 * Must match the key setPriority writes, since the listener sorts on it.
	 */
	public static final String sortColumn = "priority";
	
	public String getExecutor(){
		return getValue("executor");
	}

	public void setStartExecutor(String executor) {
		setValue("executor", executor);
	}

	public void setErrorBlock(boolean isBlock){
		setValue("isBlock",String.valueOf(isBlock));
	}
	
	public boolean isErrorBlock() {
		String isBlock = getValue("isBlock");
		// A missing value counts as false, and the check ignores case.
		if(isBlock != null && isBlock.equalsIgnoreCase("true")){
			return true;
		}else{
			return false;
		}
	}

	public void setPriority(int priority){
		setValue("priority",String.valueOf(priority));
	}
}
