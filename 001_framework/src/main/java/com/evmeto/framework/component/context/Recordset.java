package com.evmeto.framework.component.context;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * 数据列表集合
 * 
 */
public class Recordset extends AbstractSet<DataBus> implements RandomAccess,
		Iterator<DataBus>, Cloneable, Serializable {

	/**
	 * <code>serialVersionUID</code> 的注解
	 */
	private static final long serialVersionUID = 200511110101002002L;

	/**
	 * Starts with room for 10 records; ensureCapacity then grows the array 10 slots at a time, or
	 * straight to the needed size if that is larger.
	 */
	public Recordset() {
		// 初始化空间
		elements = new DataBus[10];
	}

	public DataBus get(int index) {
		return super.get(index);
	}

	public DataBus set(int index, DataBus element) {
		return super.set(index, element);
	}

	public boolean add(DataBus record) {
		return super.add(record);
	}
	
	public boolean add(DataBus[] records) {
		return super.add(records);
	}

	public void add(int index, DataBus record) {
		super.add(index, record);
	}

	public boolean addAll(Collection<? extends DataBus> records) {
		return super.addAll(records);
	}

	public boolean addAll(int index, Collection<? extends DataBus> records) {
		return super.addAll(index, records);
	}

	public DataBus remove(int index) {
		return super.remove(index);
	}

	public DataBus addNewItem() {
		DataBus data = new DataBus();		
		this.add(data);
		return data;
	}

	private DataBus newItem() {
		return new DataBus();
	}

	/**
	 * Returns a new array of exactly size entries, so changes to it do not alter this set's slots.
	 */
	public DataBus[] toArray() {		
		DataBus[] result = new DataBus[size];
		System.arraycopy(elements, 0, result, 0, size);
		return result;
	}

	/**
	 * Follows the Collection.toArray contract: a larger a is reused and every slot past size is
	 * set to null, not only the first one.
	 */
	public DataBus[] toArray(DataBus[] a) {
		if (a.length < size)
			a = (DataBus[])Array.newInstance(
					DataBus.class, size);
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
			elements = new DataBus[size];
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}

	/**
	 * Linear growth: from 10 slots, needing 11 gives 20, while needing 35 gives 35 at once. Only
	 * the first size entries are copied.
	 */
	protected void ensureCapacity(int minCapacity) {
		int oldCapacity = elements.length;
		if (minCapacity > oldCapacity) {
			DataBus[] oldData = elements;
			int newCapacity = (oldCapacity + 10);
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			elements = new DataBus[newCapacity];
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
		// Each record is cloned too, so editing a record in the copy leaves this set's records
		// unchanged. The copy's array has exactly size slots.
		try {
			Recordset v = (Recordset) super.clone();			
			v.elements = new DataBus[size];
			for(int ii=0; ii<size; ii++)
				v.elements[ii] = (DataBus) elements[ii].clone();
			
			return v;
		} catch (CloneNotSupportedException e) {
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
	
	/**
	 * 以指定的keyName 获取数据列表里符合键值对keyValue的第1个 DataBus 记录
	 * 
	 * @param keyName	关键值
	 * @param keyValue	符合关键值
	 * @return			查询到的DataBus
	 */
	public DataBus get(String keyName, String keyValue) throws BaseException {
		// Matching uses compareTo, so a record whose value for keyName is null never matches. If
		// no record matches, this throws instead of returning null.
		if (keyValue == null) {
			throw ErrCodes.RECORDSET_KEY_ISNULL.exception();
		}

		for (int ii = 0; ii < size; ii++) {
			String value = elements[ii].getValue(keyName);
			if (value != null && value.compareTo(keyValue) == 0) {
				return elements[ii];
			}
		}
		throw ErrCodes.DATABUS_RECORD_NOTFOUND1.exception(keyName, keyValue);
	}

	/**
	 * 以指定的keyName 获取数据列表里符合键值对keyValue的所有 DataBus 记录
	 * 
	 * @param keyName	关键值
	 * @param keyValue	符合关键值
	 * @return			查询到的Recordset
	 */
	public Recordset filter(String keyName, String ...keyValue) throws BaseException {
		// With one value this matches like filter(String, String). With several, a record is added
		// once if it equals any of them. The same record objects are shared with this set, not
		// cloned.
		if (keyValue.length == 0) {
			throw ErrCodes.RECORDSET_KEY_ISNULL.exception();
		}

		Recordset result = new Recordset();
		
		if(keyValue.length == 1)
		{
			String v=keyValue[0];
			for (int ii = 0; ii < size; ii++) {
				String value = elements[ii].getValue(keyName);
				if (value != null && value.compareTo(v) == 0) {
					result.add(elements[ii]);
				}
			}			
		}
		else
		{
			for (int ii = 0; ii < size; ii++) {
				String value = elements[ii].getValue(keyName);
				if (value != null) {
					for (String v : keyValue) {
						if (value.compareTo(v) == 0) {
							result.add(elements[ii]);
							break;
						}
					}
				}
			}				
		}
		return result;
	}
	
	/**
	 * 以指定的keyName 获取数据列表里符合键值对keyValue的所有 DataBus 记录
	 * 
	 * @param keyName	关键值
	 * @param keyValue	符合关键值
	 * @return			查询到的Recordset
	 */
	public Recordset filter(String keyName, String keyValue) throws BaseException {
		// A null keyValue does not throw here; compareTo then fails with NullPointerException as
		// soon as a record has a non-null value.
		Recordset result = new Recordset();
		for (int ii = 0; ii < size; ii++) {
			String value =  elements[ii].getValue(keyName);
			if (value != null && value.compareTo(keyValue) == 0) {
				result.add(elements[ii]);
			}
		}
		return result;
	}
	
	/**
	 * 以指定的keyName 获取数据列表里符合键值对keyValue的第1个记录的下标
	 * 
	 * @param keyName
	 *            关键字
	 * @param keyValue
	 *            符合关键值
	 * @return 下标整数
	 */
	public int indexOf(String keyName, String keyValue) throws BaseException {
		if (keyValue == null) {
			throw ErrCodes.RECORDSET_KEY_ISNULL.exception();
		}

		// Returns the first matching position. If nothing matches this throws instead of returning
		// -1.
		for (int ii = 0; ii < size; ii++) {
			String value = elements[ii].getValue(keyName);
			if (value != null && value.compareTo(keyValue) == 0) {
				return ii;
			}
		}
		throw ErrCodes.DATABUS_RECORD_NOTFOUND1.exception(keyName, keyValue);
	}

	/**
	 * 以指定的keyName 获取树形数据列表里符合键值对keyValue的第1个节点路径recordset
	 * 
	 * @param nodeName
	 *            集合节点名称
	 * @param keyName
	 *            关键字
	 * @param keyValue
	 *            符合关键值
	 * @return 数据行
	 */
	public Recordset get(String nodeName, String keyName, String keyValue) {
		// Depth-first search through the child sets named nodeName. On a hit the path is built on
		// the way back up: the matched node comes first and the top-level ancestor comes last.
		DataBus node = null;
		Recordset rst = null;
		for (int ii = 0; ii < size; ii++) {
			node = elements[ii];
			String value = node.getValue(keyName);
			if (value != null && value.compareTo(keyValue) == 0) {
				rst = new Recordset();
				rst.add(node);
				return rst;
			}

			// A node without the child set throws BaseException. That is caught so the search goes
			// on with the next sibling.
			try {
				Recordset set = node.getRecordset(nodeName);
				rst = set.get(nodeName, keyName, keyValue);
				if (rst != null) {
					rst.add(node);
					return rst;
				}
			} catch (BaseException e) {
				// do nothing
			}
		}
		return null;
	}
	
	/**
	 * 获取第一个DataBus 的 属性值
	 * 
	 * @return
	 */
	public Object get(String name) {
		if(this.size==0)
			return null;
		return elements[0].getProperty(name);
	}
	
	/**
	 * 根据数量、按数组顺序、和名称修改值内容
	 * 
	 * @param name		节点名称
	 * @param value		数据数组
	 */
	public void setValue(String name, String[] value)
	{
		// When value has more entries than there are records, new empty records are appended so
		// that each value has a record. Records past value.length are left unchanged.
		int num = value.length;
		if(num>size)
		{
			int asize = num-size;
			DataBus[] ds = new DataBus[asize];
			for(int ii=0; ii<asize; ii++)
				ds[ii] = this.newItem();
			this.add(ds);
		}
		
		for(int ii=0; ii<num; ii++)
			elements[ii].setValue(name, value[ii]);
	}
	
	/**
	 * 获取Recordset内所有节点数据 数组
	 * 
	 * @param name
	 * @return
	 */
	public String[] getValue(String name)
	{
		String[] result = new String[size]; 
		for(int i=0; i<size; i++)
			result[i] = elements[i].getValue(name);
		return result;
	}

	
	/**
	 * 以指定的 columnName 字段对Recordset进行排序，columnName后可带 <br>
	 * " desc"字符串后缀，此时按降序排序
	 * 
	 * @param columnName 排序选择字段
	 */
	public void sort(String columnName)
	{
		DataCompare c =getDataCompare(1 ,columnName);
		sort(columnName, c);
	}
	
	/**
	 * 以指定的 columnName 整数数值字段对Recordset进行排序，columnName后可带 <br>
	 * " desc"字符串后缀，此时按降序排序
	 * 
	 * @param columnName 排序选择字段
	 */
	public void sortInt(String columnName)
	{
		DataCompare c =getDataCompare(0 ,columnName);
		sort(columnName, c);
	}
	
	private void sort(String columnName, DataCompare c) {
		// The merge sort works on two arrays: the records sort into elements while aux serves as
		// the scratch array. Both start with the same contents.
		DataBus[] aux = new DataBus[size];
		System.arraycopy(elements, 0, aux, 0, size);

		boolean asc = true;
		// Only the word after the first space is read. "name desc" sorts descending; "name asc" or
		// a lone "name" sorts ascending.
		columnName = columnName.trim();
		int ptr = columnName.indexOf(' ');
		if (ptr > 0) {
			String t = columnName.substring(ptr + 1).trim();
			if (t.compareTo("desc") == 0)
				asc = false;
		}

		if(asc)
			mergeSort_asc(aux, elements, 0, size, 0, c);
		else
			mergeSort_desc(aux, elements, 0, size, 0, c);
	}
	
	/**
	 * Src is the source array that starts at index 0 Dest is the (possibly
	 * larger) array destination with a possible offset low is the index in dest
	 * to start sorting high is the end index in dest to end sorting off is the
	 * offset to generate corresponding low, high in src
	 * 
	 * @param src
	 * @param dest
	 * @param low
	 * @param high
	 * @param off
	 */
	private void mergeSort_asc(DataBus[] src, DataBus[] dest, int low, int high, int off, DataCompare c)
	{
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			for (int i = low; i < high; i++)
				for (int j = i; j > low
						&& (c.compare(dest[j - 1], dest[j])) > 0; j--)
					swap(dest, j, j - 1);
			return;
		}

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		// The unsigned shift keeps the midpoint correct even if low + high overflows int.
		int mid = (low + high) >>> 1;
		// Source and destination swap roles at each level, so no extra array is made per call.
		mergeSort_asc(dest, src, low, mid, -off, c);
		mergeSort_asc(dest, src, mid, high, -off, c);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if ((c.compare(src[mid - 1], src[mid])) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Taking from the left half on ties keeps equal records in their original order, so
			// the sort is stable.
			if (q >= high || p < mid && (c.compare(src[p], src[q])) <= 0)
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		}
	}
	
	private void mergeSort_desc(DataBus[] src, DataBus[] dest, int low, int high, int off, DataCompare c)
	{
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			for (int i = low; i < high; i++)
				for (int j = i; j > low
						&& (c.compare(dest[j - 1], dest[j])) < 0; j--)
					swap(dest, j, j - 1);
			return;
		}

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >>> 1;
		mergeSort_desc(dest, src, low, mid, -off, c);
		mergeSort_desc(dest, src, mid, high, -off, c);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if ((c.compare(src[mid - 1], src[mid])) >= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Taking from the left half on ties keeps this sort stable as well.
			if (q >= high || p < mid && (c.compare(src[p], src[q])) >= 0)
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		}
	}

	/**
	 * Swaps x[a] with x[b].
	 */
	private void swap(Object[] x, int a, int b) {
		Object t = x[a];
		x[a] = x[b];
		x[b] = t;
	}
	
	/**
	 * Runs shorter than 7 records are sorted by insertion sort instead of being split further.
	 */
	private static final int INSERTIONSORT_THRESHOLD = 7;
	
	protected abstract class DataCompare
	{
		protected String columnName = null;
		
		protected void setColumnName(String columnName)
		{
			this.columnName = columnName;
		}
		
		/**
		 * Null values sort before any non-null value, and two nulls compare as equal.
		 */
		protected int compare(DataBus e1, DataBus e2) {
			String v1 = e1.getValue(columnName);
			String v2 = e2.getValue(columnName);
			
			if(v1==null)
			{
				if(v2==null)
					return 0;
				else
					return -1;
			}
			else
			{
				if(v2==null)
					return 1;
			}
			return compareData(v1, v2);
		}
		
		protected abstract int compareData(String v1, String v2);
	}
	
	private DataCompare getDataCompare(int compareType, String columnName)
	{
		DataCompare c = null;
		
		// Removes the " desc" suffix so that the column name alone is looked up.
		int ptr = columnName.indexOf(' ');
		if(ptr>0)
			columnName = columnName.substring(0, ptr);
		
		if(0 == compareType)
			c = new DataCompare(){
				protected int compareData(String v1, String v2) {
					try {
						// Values that are not integers compare as equal, so they keep their
						// relative order.
						int first = Integer.parseInt(v1);
						int second = Integer.parseInt(v2);
						return Integer.compare(first, second);
					} catch (Throwable e) {
						return 0;
					}
				}
			};
		else
			c = new DataCompare(){
				@Override
				protected int compareData(String v1, String v2) {
					return v1.compareTo(v2);
				}
			};
		
		c.setColumnName(columnName);
		return c;
	}
}
