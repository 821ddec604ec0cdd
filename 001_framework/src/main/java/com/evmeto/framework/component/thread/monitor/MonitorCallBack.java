/*
 * Callback that receives one RuntimeData monitor record for handling.
 */
package com.evmeto.framework.component.thread.monitor;

import com.evmeto.framework.component.thread.trace.RuntimeData;

public interface MonitorCallBack {
	public void handler(RuntimeData data);
}
