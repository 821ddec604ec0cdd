/*
 * A growable array list with one shared read cursor, pos, that subclasses back with a typed array.
 * Mutators keep size and pos consistent. Inserts shift later elements right. Removals shift them
 * left, clear the freed slot and pull pos back when an earlier element disappears, so pos still
 * points at the same next element. hasNext, next and remove() walk the list through pos.
 * iterator() walks it with its own cursor and leaves pos alone.
 */
package com.evmeto.framework.component.context;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Recordset和StringSet的公共部分：可增长的数组列表，带一个游标(pos)。
 * 子类给出具体类型的数组和扩容方法ensureCapacity
 */
public abstract class AbstractSet<E> implements Iterable<E> {

	/**
	 * 元素数组，子类的构造方法分配
	 */
	protected E[] elements;

	/**
	 * 元素个数
	 */
	protected int size = 0;

	/**
	 * 游标位置，next()返回该位置的元素
	 */
	protected int pos = 0;

	/**
	 * Must leave elements at least minCapacity long and keep the first size entries; every add
	 * path calls it before writing past size.
	 */
	protected abstract void ensureCapacity(int minCapacity);

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public boolean contains(Object elem) {
		return indexOf(elem) >= 0;
	}

	public int indexOf(Object elem) {
		for (int i = 0; i < size; i++) {
			// A null argument matches null slots by identity; any other argument is compared with
			// its own equals.
			if (elem == null ? elements[i] == null : elem.equals(elements[i])) {
				return i;
			}
		}
		return -1;
	}

	public int lastIndexOf(Object elem) {
		for (int i = size - 1; i >= 0; i--) {
			if (elem == null ? elements[i] == null : elem.equals(elements[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads pass size as the limit; insert positions pass size + 1 so the slot just past the end
	 * is allowed.
	 */
	private void checkIndex(int index, int limit) {
		if (index < 0 || index >= limit) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}

	public E get(int index) {
		checkIndex(index, size);
		return elements[index];
	}

	public E set(int index, E element) {
		checkIndex(index, size);
		E old = elements[index];
		elements[index] = element;
		return old;
	}

	public boolean add(E record) {
		ensureCapacity(size + 1);
		elements[size++] = record;
		return true;
	}

	public boolean add(E[] records) {
		ensureCapacity(size + records.length);
		System.arraycopy(records, 0, elements, size, records.length);
		size += records.length;
		// Returns false for an empty array, although the call still succeeds.
		return records.length != 0;
	}

	public void add(int index, E record) {
		checkIndex(index, size + 1);
		ensureCapacity(size + 1);
		// Shifts elements index..size-1 one slot right to open the gap; for index == size nothing
		// moves.
		System.arraycopy(elements, index, elements, index + 1, size - index);
		elements[index] = record;
		size++;
	}

	public boolean addAll(Collection<? extends E> records) {
		return addAll(size, records);
	}

	public boolean addAll(int index, Collection<? extends E> records) {
		checkIndex(index, size + 1);
		int num = records.size();
		ensureCapacity(size + num);
		// With size 4, index 1 and three records, elements 1..3 move to 4..6 and the records fill
		// 1..3.
		System.arraycopy(elements, index, elements, index + num, size - index);
		for (E e : records) {
			elements[index++] = e;
		}
		size += num;
		return num != 0;
	}

	public E remove(int index) {
		checkIndex(index, size);
		E old = elements[index];
		System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		// Clears the vacated last slot so it no longer holds a reference.
		elements[--size] = null;
		// With pos 3, removing index 1 makes pos 2, so next() still returns the element it would
		// have returned.
		if (pos > index) {
			pos--;
		}
		return old;
	}

	public boolean remove(Object record) {
		int index = indexOf(record);
		if (index < 0) {
			return false;
		}
		remove(index);
		return true;
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			elements[i] = null;
		}
		size = 0;
		pos = 0;
	}

	/**
	 * 改变元素个数，多出的位置为null
	 */
	public void setSize(int count) {
		if (count > size) {
			ensureCapacity(count);
		} else {
			// When shrinking, the dropped slots are nulled; when growing, the new slots are
			// already null from allocation or earlier clearing.
			for (int i = count; i < size; i++) {
				elements[i] = null;
			}
		}
		size = count;
		// Clamps the cursor so hasNext stays false rather than pointing past the end.
		if (pos > size) {
			pos = size;
		}
	}

	/**
	 * 游标位置
	 */
	public int currentPosition() {
		return pos;
	}

	/**
	 * 设置游标位置
	 */
	public void setPosition(int pos) {
		// pos may equal size, which means the cursor is exhausted.
		checkIndex(pos, size + 1);
		this.pos = pos;
	}

	public boolean hasNext() {
		return pos < size;
	}

	/**
	 * 返回游标处的元素，游标后移
	 */
	public E next() {
		if (pos >= size) {
			throw new NoSuchElementException();
		}
		return elements[pos++];
	}

	/**
	 * 删除next()最后返回的元素
	 */
	public void remove() {
		// Removes the element just before the cursor, so it also works after setPosition and not
		// only after next().
		if (pos == 0) {
			throw new IllegalStateException();
		}
		remove(pos - 1);
	}

	/**
	 * 独立于游标的遍历
	 */
	@Override
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			int cursor = 0;

			public boolean hasNext() {
				return cursor < size();
			}

			public E next() {
				if (cursor >= size()) {
					throw new NoSuchElementException();
				}
				return get(cursor++);
			}

			public void remove() {
				// Steps the cursor back first so the element that takes the removed slot is not
				// skipped.
				AbstractSet.this.remove(--cursor);
			}
		};
	}
}
