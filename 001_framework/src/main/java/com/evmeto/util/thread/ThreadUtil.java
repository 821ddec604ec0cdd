/*
 * Gives each thread its own name-to-value map: the ThreadLocal creates an empty HashMap the first
 * time a thread touches it, and put, get and remove act only on the calling thread's map.
 */
package com.evmeto.util.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程变量：每个线程各自的一组名称-值
 */
public class ThreadUtil {

	private static final ThreadLocal<Map<String, Object>> VARIABLES = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	public static void putThreadVariable(String name, Object value) {
		VARIABLES.get().put(name, value);
	}

	/**
	 * Returns null for a name never put on this thread or already removed.
	 */
	public static Object getThreadVariable(String name) {
		return VARIABLES.get().get(name);
	}

	public static void removeThreadVariable(String name) {
		VARIABLES.get().remove(name);
	}
}
