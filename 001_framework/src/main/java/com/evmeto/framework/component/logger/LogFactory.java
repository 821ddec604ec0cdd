/*
 * Returns LOG instances by casting what TxnLogger.getLogger gives for a name, a class's name, or
 * the empty name.
 */
package com.evmeto.framework.component.logger;

public class LogFactory {

	public static LOG getLogger(String clazzName) {
		return (LOG) TxnLogger.getLogger(clazzName);
	}

	public static LOG getLogger(Class<?> clazz) {
		return (LOG) TxnLogger.getLogger(clazz.getName());
	}
	public static LOG getLogger() {
		return (LOG) TxnLogger.getLogger("");
	}

}
