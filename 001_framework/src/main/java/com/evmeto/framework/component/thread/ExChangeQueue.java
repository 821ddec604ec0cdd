/*
 * A synchronized singly linked FIFO: add appends at tail, and get takes from head, returns null
 * when empty and clears tail once the last node leaves.
 */
package com.evmeto.framework.component.thread;

public class ExChangeQueue {

	private ThreadRequest head = null;

	private ThreadRequest tail = null;

	public ExChangeQueue() {
	}

	public synchronized void add(String id, Object data) {
		ThreadRequest body = new ThreadRequest(id, data);
		if (head == null) {
			head = body;
			tail = body;
		} else {
			tail.setNext(body);
			tail = body;
		}
	}

	public synchronized ThreadRequest get() {
		if (head == null) {
			return null;
		}
		ThreadRequest result = head;
		head = head.getNext();
		if (head == null)
			tail = null;
		return result;
	}

}
