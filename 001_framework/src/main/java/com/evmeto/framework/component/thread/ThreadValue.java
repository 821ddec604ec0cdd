/*
 * Keeps per-thread context in a ThreadLocal: a serial thread ID, a flow number from UUIDGenerator,
 * a user name and a lazily created RuntimeData. Most static accessors create the thread's value on
 * first use. getFlowNo and getUserName instead return null when the thread has none yet.
 */
package com.evmeto.framework.component.thread;

import com.evmeto.framework.component.thread.trace.RuntimeData;
import com.evmeto.framework.component.util.UUIDGenerator;

public class ThreadValue {
	/**
	 * Holds one ThreadValue per thread, made on demand by the accessors below.
	 */
	private static ThreadLocal<ThreadValue> value = new ThreadLocal<ThreadValue>();

	private RuntimeData localData;

	/**
	 * Set once per instance from the shared counter, so the first thread to get a value has ID
	 * "10001".
	 */
	public String threadID = String.valueOf(getSerialNo());

	private String userName = null;

	private String flowNo = null;

	private static int serialNo = 10000;

	/**
	 * Synchronized because values are built concurrently on different threads and each must get a
	 * distinct number.
	 */
	protected synchronized static int getSerialNo() {
		serialNo++;
		return serialNo;
	}

	private ThreadValue() {
		this.flowNo = UUIDGenerator.getUUID();
	}

	public static ThreadValue getInstance() {
		ThreadValue tv = value.get();
		if (tv == null) {
			tv = new ThreadValue();
			value.set(tv);
		}
		return tv;
	}

	public static String getThreadId() {
		ThreadValue tv = value.get();
		if (tv == null) {
			tv = new ThreadValue();
			value.set(tv);
		}
		return tv.threadID;
	}

	public static String getFlowNo() {
		ThreadValue tv = value.get();
		if (tv == null) {
			return null;
		} else {
			return tv.flowNo;
		}
	}
	
	public static void clear() {
		ThreadValue tv = value.get();
		if (tv == null) {
			tv = new ThreadValue();
			value.set(tv);
		}
		// Only the flow number is renewed; threadID and userName stay as they were.
		tv.flowNo = UUIDGenerator.getUUID();
	}
	
	public static void setUserName(String userName) {
		ThreadValue tv = value.get();
		if (tv == null) {
			tv = new ThreadValue();
			value.set(tv);
		}
		tv.userName = userName;
	}
	
	public static String getUserName() {
		ThreadValue tv = value.get();
		if (tv == null) {
			return null;
		} else {
			return tv.userName;
		}
	}

	public static RuntimeData getLocalData() {
		ThreadValue tv = value.get();
		if (tv == null) {
			tv = new ThreadValue();
			value.set(tv);
		}
		if (tv.localData == null) {
			// Made once per thread and labelled with the code that called getLocalData.
			tv.localData = new RuntimeData(ThreadUtil.getTraceInfo());
		}

		return tv.localData;
	}

}
