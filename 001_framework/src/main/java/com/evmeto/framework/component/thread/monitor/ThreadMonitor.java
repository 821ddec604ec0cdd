/*
 * Singleton registry of RuntimeData records per ThreadValue thread ID, kept in a map separate from
 * ThreadDaoMonitor's. startMonitor here always stores a new timed record. stopMonitor releases and
 * removes the current thread's record; ThreadServer.run calls it when its loop ends. getData and
 * getThreadList read the stored records.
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

public class ThreadMonitor {
	private static final LOG LOGGER = LogFactory.getLogger(ThreadMonitor.class.getName());
	
	public static ThreadMonitor getInstance() {
		return ThreadMonitor.instance;
	}
	private ThreadMonitor() {
	}
	
	private static ThreadMonitor instance = new ThreadMonitor();

	private ConcurrentHashMap<String, RuntimeData> threadPool = new ConcurrentHashMap<String, RuntimeData>(257);
	
	public ConcurrentHashMap<String, RuntimeData> getThreadPool() {
		return this.threadPool;
	}

	public static RuntimeData startMonitor(String actionCode) {
		// Unlike ThreadDaoMonitor, an existing record for this thread is replaced without being
		// released.
		RuntimeData data = new RuntimeData(ThreadUtil.getTraceInfo(), actionCode);
		
		data.setBeginTime(System.currentTimeMillis());
		instance.threadPool.put(ThreadValue.getThreadId(), data);
		return data;
	}

	public static void stopMonitor() {
		RuntimeData data = null;
		try {
			String id = ThreadValue.getThreadId();
			data = instance.threadPool.get(id);
			if (data != null) {
				// Errors while releasing are logged, so stopMonitor never throws to its caller.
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
		// Callers must handle null when no thread is being monitored.
		if(threads.size() == 0) return null;
		RuntimeData[] list = new RuntimeData[threads.size()];
		threads.toArray(list);
		return list;
	}

}
