/*
 * Result of one thread-service request: the request id, a value and an optional exception.
 */
package com.evmeto.framework.component.thread;

/**
 * 线程服务处理一个请求的结果
 */
public class ThreadResult {
	private String id;

	private Object value;

	/**
	 * Stays null unless setException is called, so callers can test it to tell failure from
	 * success.
	 */
	private Exception exception = null;

	public ThreadResult(String id, Object value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public Object getValue() {
		return value;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
