/*
 * ArrayBase kept sorted by compare(E, E), with lookup by string key through compare(E, String).
 */
package com.evmeto.framework.component.util.array;

/**
 * 按compare保持有序的数组，可按关键字二分查找
 */
public abstract class SortArrayBase<E> extends ArrayBase<E> {
	private static final long serialVersionUID = 1L;

	public SortArrayBase() {
		super();
	}

	protected abstract int compare(E e1, E e2);

	protected abstract int compare(E e1, String key);

	/**
	 * 插入到有序位置，相同的元素放在已有元素之后
	 */
	@Override
	public void add(E e) {
		int low = 0;
		int high = size;
		while (low < high) {
			int mid = (low + high) >>> 1;
			// "<= 0" moves past equal elements, so a new element goes after its equals and
			// insertion order among ties is kept.
			if (compare(elements[mid], e) <= 0) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		add(low, e);
	}

	/**
	 * 找到时返回下标，否则返回 -(插入点) - 1
	 */
	public int binarySearch(String key) {
		int low = 0;
		int high = size - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			int c = compare(elements[mid], key);
			if (c < 0) {
				low = mid + 1;
			} else if (c > 0) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		// Keys [b, d] searched for "c": low ends at 1 and the result is -2; callers recover the
		// insertion point as -(r + 1).
		return -(low + 1);
	}
}
