/*
 * Reads and writes the named entries of a DataBus's backing map, where each value is a String, a
 * StringSet of strings or a Recordset of child DataBus records. A name containing ':' addresses a
 * child node: the part before the first colon selects a Recordset entry and the rest names a field
 * inside one of its records. The typed getters all read through getObject, so an absent value
 * becomes a not-found error before any parsing. Most writes go through setProperty, which rejects
 * null or empty names and turns a null value into a removal. cloneOperator rebinds a shallow copy
 * of this operator to another DataBus.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 数据操作实现类
 *
 */
public class DataBusOperator implements Operator, Cloneable, Serializable {
	/**
	 * The bus this operator works on; most methods dereference dataObject.data without a null
	 * check, so it must be set before use.
	 */
	protected DataBus dataObject = null;
	
	protected DataBusOperator(DataBus dataObject) {
		this.dataObject = dataObject;
	}
	
	/**
	 * Wraps the single value so the array overload does the merging.
	 */
	public void add(String name, String value) throws BaseException {
		add(name, new String[]{value});
	}
	
	public void add(String name, String[] values) throws BaseException {
		if(name == null || name.equals("")) {
			throw ErrCodes.VALID_NAME_ISNULL.exception();
		}
		// The existing entry decides the target set: absent creates one, a lone String is promoted
		// into a new set holding it first, and a StringSet is reused. For example, "a" followed by
		// add of "b" gives the set [a, b]. Any other type, such as a Recordset, is an error, so
		// add never replaces a node.
		Object obj = dataObject.data.get(name);
		StringSet set = null;
		if(obj == null) {
			set = new StringSet();
			dataObject.data.put(name, set);
			
		} else if(obj instanceof String) {
			set = new StringSet();
			set.add((String) obj);
			dataObject.data.put(name, set);
			
		} else if(obj instanceof StringSet) {
			set = (StringSet) obj;
			
		} else {
			throw ErrCodes.DATABUS_INVALID_DATATYPE11.exception("键值为["+name+"]的数据对象为["+obj.getClass().getName()+"]");
		}
		
		// New values go after the existing ones; how duplicates are handled is up to
		// StringSet.add.
		set.add(values);
	}
	
	public void put(String name, String value) {
		String nodeName;
		// ptr > 0 needs at least one character before the colon, so ":x" is stored as a plain key,
		// colon included. Only the first colon splits and both parts are trimmed. For example,
		// "head:code" writes field "code" into the current record of node "head", creating the
		// node and record when absent.
		int ptr = name.indexOf(NESTED_DELIM);
		if (ptr > 0) {
			nodeName = name.substring(0, ptr).trim();
			name = name.substring(ptr + 1).trim();
			setValue(nodeName, name, value);
		} else {
			setProperty(name, value);
		}
	}

	public void put(String name, String[] value) throws BaseException {
		String nodeName = null;
		int ptr = name.indexOf(NESTED_DELIM);
		// A nested name hands the whole array to the node's Recordset; a plain name accepts only a
		// one-element array, so {"x"} stores "x" while {} or {"x","y"} throws.
		if (ptr > 0) {
			nodeName = name.substring(0, ptr).trim();
			name = name.substring(ptr + 1).trim();
			setValue(nodeName, name, value);
		} else if (value.length != 1) {
			throw ErrCodes.DATABUS_SET_DETAIL_ERR.exception(name);
		} else {
			setProperty(name, value[0]);
		}
	}
	
	public void put(String name, DataBus value) {
		// Unlike the String overloads, neither part of the name is trimmed here. A plain name
		// replaces any existing entry with a new one-element Recordset.
		int ptr = name.indexOf(NESTED_DELIM);
		if (ptr > 0) {
			String nodeName = name.substring(0, ptr);
			name = name.substring(ptr + 1);
			getOrCreateRecord(nodeName).setValue(name, value);
			
		} else {
			setValue(name, value);
		}
	}
	
	public void put(String name, Recordset value) {
		// A plain name stores the given Recordset object itself, replacing any existing entry.
		int ptr = name.indexOf(NESTED_DELIM);
		if (ptr > 0) {
			String nodeName = name.substring(0, ptr);
			name = name.substring(ptr + 1);
			getOrCreateRecord(nodeName).setValue(name, value);
			
		} else {
			setValue(name, value);
		}
	}
	
	/**
	 * 获取域的数据
	 * 
	 * @param name 域名称
	 * @return 域的数据，如果域名==null，则返回内部数据Map结构
	 */
	Object get(String name) {
		// A null name returns the live backing map, so changes made to the result change this bus.
		if (name == null) {
			return dataObject.data;
		} else {
			return dataObject.data.get(name);
		}
	}

	Object getObject(String name) {
		Object value = null;
		int ptr = name.indexOf(NESTED_DELIM);
		// A name without a colon, or with one at position 0, is a plain lookup. For a Recordset
		// node, only record 0 is read and the rest of the name is resolved by that record's
		// getObject; an empty set yields null. For a StringSet node the first string is returned
		// and the field part is not used. Any other node type yields null.
		if (ptr <= 0) {
			value = getProperty(name);
		} else {
			String nodeName = name.substring(0, ptr);
			Object obj = getProperty(nodeName);
			if(obj == null) {
				return value;
			}
			if(obj instanceof Recordset) {
				Recordset list = (Recordset) obj;
				if (list.size() > 0) {
					name = name.substring(ptr + 1);
					value = list.get(0).getObject(name);
				}
				
			} else if(obj instanceof StringSet) {
				StringSet set = (StringSet) obj;
				if(!set.isEmpty()) {
					value =  set.get(0);
				}
			}
		} 
		return value;
	}

	/**
	 * 按getObject读取的位置写入：嵌套名写入节点的第一条记录
	 */
	private void setObject(String name, Object value) {
		int ptr = name.indexOf(NESTED_DELIM);
		// A Recordset node is written through its record 0, matching where getObject reads; any
		// other case stores under the whole name, colon included, as a top-level key.
		Object obj = ptr <= 0 ? null : getProperty(name.substring(0, ptr));
		if(obj instanceof Recordset) {
			((Recordset) obj).get(0).dOperator.setObject(name.substring(ptr + 1), value);
		} else {
			setProperty(name, value);
		}
	}
	
	/**
	 * 获取整数值
	 */
	public int getInt(String name) throws BaseException {
		// getString has already rejected absent and non-String values, so parse errors land in the
		// NumberFormatException branch; "12" gives 12, while " 12" or "1.5" is a format error
		// because parseInt does not trim.
		String value = getString(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("不能转换成整数", e);
		} catch (ClassCastException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + name + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}

	public long getLong(String name) throws BaseException {
		// Same rules as getInt but with the long range, so "3000000000" parses here and fails in
		// getInt.
		String value = getString(name);
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("数据格式错误，不能转换成整数", e);
		} catch (ClassCastException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + name + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}
	
	/**
	 * 获取浮点数值
	 */
	public double getDouble(String name) throws BaseException {
		// Double.parseDouble trims whitespace and accepts forms such as "1e3" (1000.0) and "NaN".
		String value = getString(name);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("不能转换成浮点数", e);
		} catch (ClassCastException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + name + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}

	/**
	 * 获取布尔值，true,TRUE,YES,yes及非零整数为真，false,FALSE,NO,no及0为假，其余值抛出异常。如果没有数据，则返回异常。
	 */
	public boolean getBoolean(String name) throws BaseException {
		// The word match is exact and case-sensitive, so "True" or "Yes" falls through to the
		// integer parse and fails. Numbers: "2" or "-1" is true, "0" is false, "1.0" is a format
		// error, and the cause is not attached.
		String value = getString(name);
		if((value.compareTo("true") == 0) ||(value.compareTo("TRUE") == 0)
				|| (value.compareTo("YES") == 0) ||(value.compareTo("yes") == 0)
				) {
			return true;
		} else if((value.compareTo("false") == 0) ||(value.compareTo("FALSE") == 0)
				|| (value.compareTo("NO") == 0) ||(value.compareTo("no") == 0)
				){
			return false;
		} else {
			try{
				if(Integer.parseInt(value) != 0) {
					return true;
				} else {
					return false;
				}
			} catch(Throwable e) {
				throw ErrCodes.DATABUS_FORMAT_ERROR.exception("不能转换成布尔型");
			}
		}
	}

	public String getString(String name) throws BaseException {
		// A null here means the key is absent or the nested node is empty or of another type; the
		// cast then rejects StringSet and Recordset values with an error naming their class.
		Object value = getObject(name);
		if(value == null) {
			throw ErrCodes.PROPERTY_NOTEXIST1.exception(name);
		}
		try {
			return (String) value;
		} catch (ClassCastException e) {
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + name + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}
	
	/**
	 * 取数据集对象，如果值为空字符串则返回空数据集
	 * 
	 * @param nodeName 域名称
	 * @return 数据集合
	 * @throws BaseException
	 */
	public Recordset getRecordset(String nodeName) throws BaseException {
		// An empty String is treated as an empty node: a new Recordset is stored in its place
		// through setObject, so later reads return that same object. A non-empty String or a
		// StringSet is a format error.
		Object value = getObject(nodeName);
		if(value == null) {
			throw ErrCodes.DATABUS_DATA_NOTFOUND1.exception(nodeName);
		}
		try {
			return (Recordset) value;
		} catch (ClassCastException e) {
			if(value instanceof String) {
				String s = (String) value;
				if(s.length() == 0) {
					Recordset set = new Recordset();
					setObject(nodeName, set);
					return set;
				}
			}
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + nodeName + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}
	
	/**
	 * 取字符串集合对象，如果值为字符串则转换为字符串集合
	 * 
	 * @throws BaseException
	 */
	public StringSet getStringSet(String nodeName) throws BaseException {
		// Any String, even an empty one, is promoted to a one-element set and stored back, so "a"
		// becomes [a] and later reads return that set.
		Object value = getObject(nodeName);
		if(value == null) {
			throw ErrCodes.DATABUS_DATA_NOTFOUND1.exception(nodeName);
		}
		try {
			return (StringSet) value;
		} catch (ClassCastException e) {
			if(value instanceof String) {
				String s = (String) value;
				StringSet set = new StringSet();
				set.add(s);
				setObject(nodeName, set);
				return set;
			}
			throw ErrCodes.DATABUS_FORMAT_ERROR.exception("[" + nodeName + "],类型=[" + value.getClass().getName() + "]", e);
		}
	}
	
	public DataBus getRecord(String nodeName) throws BaseException {
		// Unlike getOrCreateRecord, the node must already exist; an empty Recordset gets a new
		// record appended, otherwise the record at the current position is returned.
		Recordset list = getRecordset(nodeName);
		if (list.size() <= 0) {
			return list.addNewItem();
		} else {
			return list.get(list.currentPosition());
		}
	}
	
	/**
	 * 返回数据记录，如果没有则自动添加一条并返回
	 * 
	 * @param nodeName 数据节点名
	 */
	public DataBus getOrCreateRecord(String nodeName) {
		// Never throws for a missing node: an absent or non-Recordset value, such as a String, is
		// replaced by a new Recordset holding one new record.
		Object val = getProperty(nodeName);
		if(val != null && (val instanceof Recordset)) {
			Recordset list = (Recordset) val;
			if (list.size() <= 0) {
				return list.addNewItem();
			} else {
				return list.get(list.currentPosition());
			}
		} else {
			Recordset list = new Recordset();
			setValue(nodeName, list);
			return list.addNewItem();
		}
	}
	
	/**
	 * 初始化指定节点：如果未传入记录，则清空原有数据并新建一条空记录返回；
	 * 否则用传入的记录替换原有数据，并返回第一条记录
	 */
	public DataBus initNode(String nodeName, DataBus... record) {
		// With no records, an existing Recordset is cleared in place, so other holders of that
		// list see it emptied. With records, a new Recordset always replaces the old value and the
		// first given record is returned.
		if(record.length == 0) {
			Object obj = getProperty(nodeName);
			Recordset subList;
			if(obj != null && (obj instanceof Recordset)) {
				subList = (Recordset) obj;
				subList.clear();
			} else {
				subList =  new Recordset();
				setValue(nodeName, subList);
			}
			return subList.addNewItem();
		} else {
			Recordset subList = new Recordset();
			setProperty(nodeName, subList);
			subList.add(record);
			return record[0];
		}
	}
	
	/**
	 * 添加一条新记录
	 * 
	 * @param nodeName 下级结点
	 * @param record 不填的话添加一条空记录
	 */

	public DataBus addRecord(String nodeName, DataBus... record) throws BaseException {
		// Appends to the existing Recordset, or replaces a non-Recordset value with a new one;
		// passing three records appends all three and returns the first.
		Object obj = getProperty(nodeName);
		Recordset subList;
		if(record.length == 0) {
			if(obj != null && (obj instanceof Recordset)) {
				subList = (Recordset) obj;
			} else {
				subList =  new Recordset();
				setProperty(nodeName, subList);
			}
			return subList.addNewItem();
		} else {
			if(obj != null && (obj instanceof Recordset)) {
				subList = (Recordset) obj;
			} else {
				subList =  new Recordset();
				setProperty(nodeName, subList);
			}
			subList.add(record);
			return record[0];
		}
	}
	
	/**
	 * Returns the node's size after the append; a node holding 2 records plus a set of 3 gives 5.
	 * An empty set still creates the node and returns its current size.
	 */
	public int addRecord(String nodeName, Recordset record) throws BaseException {
		Object obj = getProperty(nodeName);
		Recordset subLines;
		if(obj != null && (obj instanceof Recordset)) {
			subLines = (Recordset) obj;
		} else {
			subLines =  new Recordset();
			setProperty(nodeName, subLines);
		}
		if(record.size() > 0) {
			subLines.add(record.toArray());
		}
		return subLines.size();
	}

	public void setValue(String name, String value) {
		setProperty(name, value);
	}
	
	public void setValue(String name, Recordset value) {
		setProperty(name, value);
	}
	
	/**
	 * The record is wrapped in a new one-element Recordset, replacing any existing entry, so child
	 * nodes are always stored as Recordsets.
	 */
	public void setValue(String name, DataBus value) {
		Recordset list = new Recordset();
		list.add(value);
		setProperty(name, list);
	}
	
	public void setValue(String nodeName, String name, String value) {
		// Goes to the current record, or a newly created one, through getOrCreateRecord.
		DataBus record = getOrCreateRecord(nodeName);
		record.setProperty(name, value);
	}
	
	public void setValue(String nodeName, String name, String[] value) throws BaseException {
		// The node is read through getObject, so a colon in nodeName is resolved as a path, but a
		// replacement Recordset is stored under the whole nodeName as a top-level key.
		Object val = getObject(nodeName);
		Recordset subLines;
		if(val != null && (val instanceof Recordset)) {
			subLines = (Recordset) val;
		} else {
			subLines = new Recordset();
			setProperty(nodeName, subLines);
		}
		subLines.setValue(name, value);
	}

	public String getValue(String name) {
		Object o = getProperty(name);
		// Reads only a top-level key with no colon handling and returns null when the key is
		// absent.
		return null == o ? null : (String) o;
	}

	protected void setData(DataBus thisData, DataBus value) {
		// thisData ends up sharing value's map object, so a later change through either bus is
		// seen by both.
		thisData.data = value.data;
	}
	
	protected void setData(DataBus thisData, Map<String, Object> value) {
		thisData.data = value;
	}
	
	protected Map<String, Object> getData() {
		return dataObject.data;
	}
	
	protected boolean isEmpty() {
		// A null map counts as empty.
		return dataObject.data == null || dataObject.data.isEmpty();
	}
	
	protected Object remove(String name) {
		return dataObject.data.remove(name);
	}
	
	protected Object getProperty(String name) {
		return dataObject.data.get(name);
	}
	
	protected Object setProperty(String name, Object value) {
		// Unlike add, a bad name raises an unchecked exception here. A null value removes the key;
		// the return is the previous value.
		if(name == null || name.equals("")) {
			throw ErrCodes.VALID_NAME_ISNULL1.runException("错误！");
		}
		if(value == null) {
			return dataObject.data.remove(name);
		} else {
			return dataObject.data.put(name, value);
		}
	}
	
	protected Set<String> keySet() {
		return dataObject.data.keySet();
	}
	
	protected Set<Map.Entry<String, Object>> entrySet() {
		return dataObject.data.entrySet();
	}
	
	public DataBusOperator cloneOperator(DataBus dataObject) {
		try{
			// Object.clone copies fields shallowly and only dataObject is replaced; the class
			// implements Cloneable, so the catch maps that exception to InternalError.
			DataBusOperator operator = (DataBusOperator) super.clone();
			operator.dataObject = dataObject;
			return operator;
		} catch(CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
	
	protected void clear() {
		dataObject.data.clear();
	}
	
	// 嵌套分隔符
	public static final char NESTED_DELIM = ':';
	private static final long serialVersionUID = -3595496204060532511L;
}
