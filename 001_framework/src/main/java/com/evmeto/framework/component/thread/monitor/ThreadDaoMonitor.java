/*
 * Singleton registry of RuntimeData records keyed by the ThreadValue thread ID, one record per
 * thread at a time. startMonitor creates a timed record only when the thread has none, so nested
 * starts reuse the outer record and its action code. The first stopMonitor releases and removes
 * that record. getData and getThreadList read the record of one thread or of all threads.
 */
package com.evmeto.framework.component.thread.monitor;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.ThreadUtil;
import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.component.thread.trace.RuntimeData;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadDaoMonitor {
	private static final LOG LOGGER = LogFactory.getLogger(ThreadDaoMonitor.class.getName());
	
	public static ThreadDaoMonitor getInstance() {
		return ThreadDaoMonitor.instance;
	}
	private ThreadDaoMonitor() {
	}
	
	private static ThreadDaoMonitor instance = new ThreadDaoMonitor();

	/**
	 * Keyed by the thread ID string from ThreadValue; the initial capacity is 257.
	 */
	private ConcurrentHashMap<String, RuntimeData> threadPool = new ConcurrentHashMap<String, RuntimeData>(257);
	
	/**
	 * Returns the live map, so changes made through it affect the registry itself.
	 */
	public ConcurrentHashMap<String, RuntimeData> getThreadPool() {
		return this.threadPool;
	}

	public static RuntimeData startMonitor(String actionCode) {
		RuntimeData data = instance.threadPool.get(ThreadValue.getThreadId());
		if (data == null ) {
			// The trace label names the caller of startMonitor.
			data = new RuntimeData(ThreadUtil.getTraceInfo(), actionCode);
			data.setBeginTime(System.currentTimeMillis());
			instance.threadPool.put(ThreadValue.getThreadId(), data);
		}
		return data;
	}

	public static void stopMonitor() {
		RuntimeData data = null;
		try {
			String id = ThreadValue.getThreadId();
			data = instance.threadPool.get(id);
			if (data != null) {
				// Release receives the label of stopMonitor's caller; errors are logged and not
				// rethrown.
				data.release(ThreadUtil.getTraceInfo());
				instance.threadPool.remove(id);
			}
		} catch (Throwable e) {
			LOGGER.error("关闭日志错误", e);
		}
	}

	public static RuntimeData getData() {
		String id = ThreadValue.getThreadId();
		return getData(id);
	}

	public static RuntimeData getData(String threadID) {
		return instance.threadPool.get(threadID);
	}
	
	public static RuntimeData[] getThreadList() {
		ConcurrentHashMap<String, RuntimeData> pool = instance.threadPool;
		Set<Map.Entry<String, RuntimeData>> set = pool.entrySet();
		ArrayList<RuntimeData> threads = new ArrayList<RuntimeData>();
		for (Map.Entry<String, RuntimeData> e : set) {
			threads.add(e.getValue());
		}
		// An empty registry yields null, not an empty array.
		if(threads.size() == 0) return null;
		RuntimeData[] list = new RuntimeData[threads.size()];
		threads.toArray(list);
		return list;
	}

}
