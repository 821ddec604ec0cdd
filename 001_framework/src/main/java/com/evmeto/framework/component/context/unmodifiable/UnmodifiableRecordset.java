/*
 * Provides a read-only view that holds a Recordset in the field rs and passes every query to it.
 * Operations that would change contents, order or the cursor throw RECORDSET_MODIFIABLE_ERROR.
 * Those include set, add, addAll, remove, clear, setSize, trimToSize, sort, sortInt, setPosition
 * and next. Records handed out are turned into their read-only form with unmodifiableDataObject.
 * Sub-recordsets from filter and the keyed get are wrapped again.
 */
package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * 一个集合类型的只读对象。基于标记接口的只读对象，可变(修改和更新)的操作方法
 * 均抛出异常，对原方法调用返回类型为DataBus或DataBus[]的，返回其中各对象的只读对象。
 * 
 */
public class UnmodifiableRecordset
		extends Recordset
		implements Unmodifiable {
	private static final long serialVersionUID = 201111110101002002L;
	
	/**
	 * All reads go through this reference, and the inherited list contents of this object are
	 * never filled, so rs must be non-null.
	 */
	Recordset rs = null;
	
	public UnmodifiableRecordset(Recordset rs) {
		this.rs = rs;
	}

	@Override
	public DataBus addNewItem() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public int size() {
		return rs.size();
	}

	@Override
	public boolean isEmpty() {
		return rs.isEmpty();
	}

	@Override
	public DataBus[] toArray() {
		// The elements are wrapped one by one in a new array.
		DataBus[] aa = rs.toArray();
		return unmodifiableArray(aa);
	}

	@Override
	public DataBus[] toArray(DataBus[] a) {
		DataBus[] aa = rs.toArray(a);
		return unmodifiableArray(aa);
	}
	
	/**
	 * The result is always a DataBus[] of the same length, and null slots stay null. For example,
	 * [a, null, c] becomes [read-only a, null, read-only c].
	 */
	private DataBus[] unmodifiableArray(DataBus[] aa) {
		DataBus[] bb = (DataBus[])Array
				.newInstance(DataBus.class, aa.length);
		
		for (int i = 0; i < aa.length; i++) {
			DataBus x = aa[i];
			if (x == null)
				continue;
			
			bb[i] = x.unmodifiableDataObject();
		}
		
		return bb;
	}

	@Override
	public boolean contains(Object elem) {
		return rs.contains(elem);
	}

	@Override
	public int indexOf(Object elem) {
		return rs.indexOf(elem);
	}

	@Override
	public int lastIndexOf(Object elem) {
		return rs.lastIndexOf(elem);
	}

	@Override
	public DataBus get(int index) {
		// A null record from the underlying set is passed through as null instead of being
		// wrapped.
		DataBus d = rs.get(index);
		if (d != null)
			return d.unmodifiableDataObject();
		else
			return null;
	}

	@Override
	public DataBus set(int index, DataBus element) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean add(DataBus record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean add(DataBus[] record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void add(int index, DataBus record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean addAll(Collection<? extends DataBus> record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean addAll(int index, Collection<? extends DataBus> record) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public DataBus remove(int index) {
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
	 * The clone comes from the underlying recordset and is returned without a read-only wrapper.
	 */
	@Override
	public Object clone() {
		return rs.clone();
	}

	@Override
	public DataBus get(String keyName, String keyValue)
			throws BaseException {
		DataBus d = rs.get(keyName, keyValue);
		if (d != null)
			return d.unmodifiableDataObject();
		else
			return null;
	}

	@Override
	public Recordset filter(String keyName, String... keyValue)
			throws BaseException {
		// Filter results are wrapped, so rows reached through them stay read-only as well.
		Recordset crs = rs.filter(keyName, keyValue);
		return new UnmodifiableRecordset(crs);
	}

	@Override
	public Recordset filter(String keyName, String keyValue)
			throws BaseException {
		Recordset crs = rs.filter(keyName, keyValue);
		return new UnmodifiableRecordset(crs);
	}

	@Override
	public int indexOf(String keyName, String keyValue)
			throws BaseException {
		return rs.indexOf(keyName, keyValue);
	}

	@Override
	public Recordset get(String nodeName, String keyName, String keyValue) {
		Recordset crs = rs.get(nodeName, keyName, keyValue);
		return new UnmodifiableRecordset(crs);
	}

	@Override
	public void setValue(String name, String[] value) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public String[] getValue(String name) {
		// The String array from the underlying set is returned as is, since strings need no
		// wrapping.
		return rs.getValue(name);
	}

	@Override
	public void setPosition(int pos) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	/**
	 * next throws because it advances the cursor. Only hasNext is delegated, so rows must be read
	 * with get or toArray.
	 */
	@Override
	public DataBus next() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public boolean hasNext() {
		return rs.hasNext();
	}

	@Override
	public void remove() {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	/**
	 * Sorting would reorder the shared underlying list, so it throws like the other mutators.
	 */
	@Override
	public void sort(String columnName) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}

	@Override
	public void sortInt(String columnName) {
		throw ErrCodes.RECORDSET_MODIFIABLE_ERROR.runException();
	}
}
