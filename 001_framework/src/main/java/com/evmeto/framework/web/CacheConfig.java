/*
 * Mutable static cache switches: an enable flag, default false, and a type string.
 */
package com.evmeto.framework.web;

public class CacheConfig {
	
	/**
	 * 是否使用集中式缓存启用的开关
	 **/
	public static boolean enable = false;
	
	/**
	 * 缓存的类型
	 */
	public static String type = "";
}
