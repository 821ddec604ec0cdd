/*
 * Holds one application-wide cached thread pool: execute hands tasks to it, and stopTask shuts it
 * down, after which further execute calls are rejected.
 */
package com.evmeto.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的任务线程池，应用停止时由stopTask关闭
 */
public class ThreadExecutorUtil {

	/**
	 * A cached pool creates threads on demand with no upper bound and reuses idle ones.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * 提交任务到共用线程池
	 */
	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}

	/**
	 * 关闭共用线程池：不再接受新任务，已提交的任务执行完
	 */
	public static void stopTask() {
		EXECUTOR.shutdown();
	}
}
