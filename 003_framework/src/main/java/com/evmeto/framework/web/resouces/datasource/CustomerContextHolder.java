/*
 * Static wrapper that stores, reads and removes the chosen data source name under the single
 * ThreadUtil key dataSource.
 */
package com.evmeto.framework.web.resouces.datasource;

import com.evmeto.util.thread.ThreadUtil;

@Deprecated
public class CustomerContextHolder {

	public static void setCustomerType(String customerType) {
		ThreadUtil.putThreadVariable("dataSource", customerType);
	}

	public static String getCustomerType() {
		// The stored value is cast to String, so any other type under this key throws
		// ClassCastException.
		return (String) ThreadUtil.getThreadVariable("dataSource");
	}

	public static void clearCustomerType() {
		ThreadUtil.removeThreadVariable("dataSource");
	}
}
