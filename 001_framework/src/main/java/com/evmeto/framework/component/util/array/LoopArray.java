/*
 * Fixed-size ring buffer over a caller-supplied array; once full, each add overwrites the oldest
 * slot.
 */
package com.evmeto.framework.component.util.array;

/**
 * 定长的循环数组：写满后从头覆盖最早的元素
 */
public class LoopArray<E> {

	private E[] elements;

	private int next = 0;

	public LoopArray(E[] elements) {
		this.elements = elements;
	}

	public void add(E e) {
		elements[next] = e;
		// With length 3, the fourth add lands in slot 0 again.
		next = (next + 1) % elements.length;
	}

	/**
	 * 返回底层数组本身
	 */
	public E[] getArray() {
		return elements;
	}
}
