/*
 * Defines the three startup levels, each with a numeric code and a description.
 */
package com.evmeto.framework.startup.enums;

public class SpringStartupEnum {
	
	public  enum Level{
		ApplicationComponent(1,"应用组件"),
		SystemComponents(2,"系统组件"),
		FrameworkComponent(3,"平台组件");
		public int code;
		public String desc;
	    private Level(int code, String desc) {
	    	this.code = code;
	    	this.desc = desc;
		}
	}
}
