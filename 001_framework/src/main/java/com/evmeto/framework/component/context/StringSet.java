/*
 * Growable array-backed list of strings working on the inherited elements, size and pos; the typed
 * overrides pass straight to the generic AbstractSet methods, while copying, capacity and cloning
 * are done here.
 */
package com.evmeto.framework.component.context;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * 数据列表集合
 */
public class StringSet extends AbstractSet<String> 
		implements RandomAccess, Iterator<String>, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with room for ten strings.
	 */
	public StringSet() {
		// 初始化空间
		elements = new String[10];
	}

	public String get(int index) {
		return super.get(index);
	}

	public String set(int index, String element) {
		return super.set(index, element);
	}

	public boolean add(String record) {
		return super.add(record);
	}
	
	public boolean add(String[] records) {
		return super.add(records);
	}

	public void add(int index, String record) {
		super.add(index, record);
	}

	public boolean addAll(Collection<? extends String> records) {
		return super.addAll(records);
	}

	public boolean addAll(int index, Collection<? extends String> records) {
		return super.addAll(index, records);
	}

	public String remove(int index) {
		return super.remove(index);
	}

	public String addNewItem() {
		String data = new String();		
		this.add(data);
		return data;
	}
	
	public String[] toArray() {		
		String[] result = new String[size];
		System.arraycopy(elements, 0, result, 0, size);
		return result;
	}

	/**
	 * Reuses a when it has room, else allocates one of exactly size; slots past size are nulled,
	 * e.g. size 2 into a 5-slot array leaves a[2] to a[4] null.
	 */
	public String[] toArray(String[] a) {
		if (a.length < size)
			a = (String[])Array.newInstance(
					String.class, size);
		System.arraycopy(elements, 0, a, 0, size);
		if (a.length > size)
			for (int i = size; i < a.length; i++)
				a[i] = null;
		return a;
	}

	public void trimToSize() {
		int oldCapacity = elements.length;
		if (size < oldCapacity) {
			Object[] oldData = elements;
			elements = new String[size];
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}

	/**
	 * Grows by ten slots, or straight to minCapacity when that is larger: capacity 10 needing 12
	 * becomes 20, needing 25 becomes 25; existing entries are copied over.
	 */
	protected void ensureCapacity(int minCapacity) {
		int oldCapacity = elements.length;
		if (minCapacity > oldCapacity) {
			String[] oldData = elements;
			int newCapacity = (oldCapacity + 10);
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			elements = new String[newCapacity];
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}
	
	/**
	 * Returns a clone of this vector. The copy will contain a reference to a
	 * clone of the internal data array, not a reference to the original
	 * internal data array of this vector object.
	 * 
	 * @return a clone of this vector.
	 */
	public Object clone() {
		// Builds a fresh StringSet instead of calling super.clone, copying size, pos and the first
		// size entries into an array of exactly that length; the strings themselves are shared.
		StringSet v = new StringSet();
		v.size = this.size;
		v.pos = this.pos;
		v.elements = new String[size];
		System.arraycopy(elements, 0, v.elements, 0, size);
		return v;
	}



}
