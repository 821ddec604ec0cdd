/*
 * Provides a read-only view of a StringSet held in strSet. Size, search, get, toArray and hasNext
 * are passed to it unchanged, since String elements cannot be modified. Every mutating method
 * throws RECORDSET_MODIFIABLE_ERROR, the same code the read-only recordset uses. So do next and
 * setPosition, which move the cursor.
 */
package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.StringSet;
import com.evmeto.framework.exception.ErrCodes;

import java.util.Collection;

/**
 * 一个字符串集合类型的只读对象。基于标记接口的只读对象，可变(修改和更新)
 * 的操作方法均抛出异常，读取方法委托给原集合。
 * 
 */
public class UnmodifiableStringset
		extends StringSet
		implements Unmodifiable {
	private static final long serialVersionUID = 201111110101002002L;
	
	/**
	 * The inherited list state of this object stays empty, and every read relies on this
	 * reference, which must be non-null.
	 */
	StringSet strSet = null;
	
	public UnmodifiableStringset(StringSet strSet) {
		this.strSet = strSet;
	}

	@Override
	public int size() {
		return strSet.size();
	}

	@Override
	public boolean isEmpty() {
		return strSet.isEmpty();
	}

	@Override
	public String[] toArray() {
		// The array comes straight from the underlying set, with no wrapping.
		return strSet.toArray();
	}

	@Override
	public String[] toArray(String[] a) {
		return strSet.toArray(a);
	}

	@Override
	public boolean contains(Object elem) {
		return strSet.contains(elem);
	}

	@Override
	public int indexOf(Object elem) {
		return strSet.indexOf(elem);
	}

	@Override
	public int lastIndexOf(Object elem) {
		return strSet.lastIndexOf(elem);
	}

	@Override
	public String get(int index) {
		return strSet.get(index);
	}

	@Override
	public String set(int index, String element) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean add(String record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean add(String[] record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void add(int index, String record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean addAll(Collection<? extends String> record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean addAll(int index, Collection<? extends String> record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public String remove(int index) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean remove(Object record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public void trimToSize() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public void clear() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public void setSize(int count) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	/**
	 * The clone is made from the underlying set and is returned without a read-only wrapper.
	 */
	@Override
	public Object clone() {
		return strSet.clone();
	}

	@Override
	public void setPosition(int pos) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	/**
	 * next throws because it moves the shared cursor. hasNext still reports the underlying set's
	 * cursor state.
	 */
	@Override
	public String next() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean hasNext() {
		return strSet.hasNext();
	}

	@Override
	public void remove() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

}
