/*
 * A serializable growable array. Subclasses supply makeArray to build typed arrays. add(index)
 * grows the storage and shifts elements, get bounds-checks and throws a framework runtime error,
 * and toArray and the iterator expose the first size elements.
 */
package com.evmeto.framework.component.util.array;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.exception.ErrCodes;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 可增长的数组，子类用makeArray给出具体类型的数组
 */
public abstract class ArrayBase<E> implements Iterable<E>, Serializable {
	private static final long serialVersionUID = 1L;

	protected static final LOG log = LogFactory.getLogger(ArrayBase.class);

	protected E[] elements;

	protected int size = 0;

	public ArrayBase() {
		// Initial capacity 10.
		elements = makeArray(10);
	}

	protected abstract E[] makeArray(int len);

	public void add(E e) {
		add(size, e);
	}

	protected void add(int index, E e) {
		// Full arrays grow by a fixed 10 slots, so lengths go 10, 20, 30 and so on.
		if (size == elements.length) {
			E[] old = elements;
			elements = makeArray(old.length + 10);
			System.arraycopy(old, 0, elements, 0, size);
		}
		// Shifts the tail right; for an append, index == size, so nothing moves.
		System.arraycopy(elements, index, elements, index + 1, size - index);
		elements[index] = e;
		size++;
	}

	public E get(int index) {
		if (index < 0 || index >= size) {
			// Thrown as an ARRAY_OUTBOUND1 TxnRuntimeException whose message carries both the size
			// and the index.
			throw ErrCodes.ARRAY_OUTBOUND1.runException("数组大小为[" + size + "]，下标为[" + index + "]");
		}
		return elements[index];
	}

	public int size() {
		return size;
	}

	public E[] toArray() {
		// Returns a new array exactly size long.
		E[] result = makeArray(size);
		System.arraycopy(elements, 0, result, 0, size);
		return result;
	}

	@Override
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			int pos = 0;

			public boolean hasNext() {
				return pos < size;
			}

			public E next() {
				if (pos >= size) {
					throw new NoSuchElementException();
				}
				return elements[pos++];
			}

			// Removal is not supported through the iterator.
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("[");
		for (int i = 0; i < size; i++) {
			// Gives, for example, "[a, b]" or "[]" when empty.
			buf.append(i == 0 ? "" : ", ").append(elements[i]);
		}
		return buf.append(']').toString();
	}
}
