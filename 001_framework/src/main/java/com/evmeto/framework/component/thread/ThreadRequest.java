/*
 * A request to the thread service, made of an id and a payload. It also carries a next link, so
 * requests can be chained into a singly linked list.
 */
package com.evmeto.framework.component.thread;

/**
 * 发给线程服务的请求，同时是ExChangeQueue链表中的一个节点
 */
public class ThreadRequest {
	private String id;

	private Object data;

	/**
	 * Null marks the last node of a chain.
	 */
	private ThreadRequest next = null;

	public ThreadRequest(String id, Object data) {
		this.id = id;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public Object getData() {
		return data;
	}

	public ThreadRequest getNext() {
		return next;
	}

	public void setNext(ThreadRequest next) {
		this.next = next;
	}
}
