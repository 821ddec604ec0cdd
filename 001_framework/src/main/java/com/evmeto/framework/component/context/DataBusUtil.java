/*
 * Helpers over a DataBus's Recordset nodes: key lookup, a search for the largest key value across
 * nested records, positional insert and removal, and rendering a record as XML or as an indented
 * debug dump. The lookup, insert and remove helpers fetch the node through getRecordset, so a
 * missing node raises a BaseException. In the recursive maximum search, those failures are
 * swallowed. Both writers append to a caller-supplied StringBuilder and recurse into child
 * Recordsets; the debug writer prints at most 50 records per child list.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.xml.XmlUtil;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据操作扩展功能
 *
 */
public class DataBusUtil {
	protected static final LOG log = LogFactory.getLogger(DataBusUtil.class.getName());
	
	/**
	 * 查找一个或多个明细数据
	 * 
	 * @throws BaseException
	 */
	public static Recordset lookupRecord(DataBus data, String nodeName, String keyName, String keyValue) throws BaseException {
		// A null or empty key means no filtering: the result is a one-element set holding data
		// itself, and the node is not read.
		if (keyValue == null || keyValue.length() == 0) {
			Recordset list = new Recordset();
			list.add(data);
			return list;
		}
		Recordset list = data.getRecordset(nodeName);
		// The match is delegated to Recordset.get; a null result becomes a not-found error
		// carrying the key value.
		Recordset result = list.get(nodeName, keyName, keyValue);
		if(result == null) {
			throw ErrCodes.DATABUS_DATA_NOTFOUND1.exception(keyValue);
		}
		return result;
	}
	
	/**
	 * 获得唯一数据字段的全局最大值
	 * 
	 * @throws BaseException
	 */
	public static String getMaxValue(DataBus data, String nodeName, String keyName, String prefix) throws BaseException {
		if(prefix == null) {
			prefix = "";
		}
		// "0" is the starting sentinel. A longer value wins, and values of equal length compare as
		// strings, so digit suffixes order numerically: with prefix "P", "P10" beats "P9" on
		// length and "P12" beats "P10".
		String maxValue = "0";
		Recordset list = data.getRecordset(nodeName);
		DataBus node = null;
		for (int ii = 0; ii < list.size(); ii++) {
			node = list.get(ii);
			String value = node.getValue(keyName);
			if (value != null && value.startsWith(prefix)) {
				if(value.length()>maxValue.length() || (value.length()==maxValue.length() && value.compareTo(maxValue)>0)) {
					maxValue = value;
				}
			}
			// Each record may hold a child node with the same name, which is searched recursively;
			// the BaseException from a record without one is ignored, so the whole tree of
			// same-named nodes is covered.
			try {
				Recordset set = node.getRecordset(nodeName);
				maxValue = getMaxValue(maxValue, set, nodeName, keyName, prefix);
			} catch (BaseException e) {
			}
		}
		// A result still equal to "0" means nothing matched the prefix, or the largest match was
		// "0" itself, and both cases are reported as not found.
		if(maxValue.compareTo("0") == 0) {
			throw ErrCodes.RECORDSET_NOTFOUNT_MAX.exception();
		}
		return maxValue;
	}
	
	private static String getMaxValue(String maxValue, Recordset list, String nodeName,String keyName, String prefix) {
		// A null or empty list leaves the running maximum unchanged; otherwise it applies the same
		// length-then-string rule as the public method.
		if (list == null || list.size() <= 0) {
			return maxValue;
		}
		for (int ii = 0; ii < list.size(); ii++) {
			DataBus node = list.get(ii);
			String value = node.getValue(keyName);
			if (value != null && value.startsWith(prefix)) {
				if(value.length()>maxValue.length() || (value.length()==maxValue.length() && value.compareTo(maxValue)>0)) {
					maxValue = value;
				}
			}
			try {
				Recordset set = node.getRecordset(nodeName);
				maxValue =  getMaxValue(maxValue, set, nodeName, keyName, prefix);
			} catch (BaseException e) {
			}
		}
		return maxValue;
	}

	/**
	 * 插入一个新数据
	 * 
	 * @throws BaseException
	 */
	public static int insertRecord(DataBus data, String nodeName, DataBus baseNode, boolean after, DataBus record) throws BaseException {
		Recordset list = data.getRecordset(nodeName);
		// The reference record is found by Recordset.indexOf. With a reference at index 2, after
		// inserts at 3 and before inserts at 2, pushing the reference to 3; the new size is
		// returned.
		int ii = list.indexOf(baseNode);
		if (ii < 0) {
			throw ErrCodes.DATABUS_DATA_NOTFOUND11.exception("没有找到参照的数据节点");
		}
		if (after) {
			list.add(ii + 1, record);
		} else {
			list.add(ii, record);
		}
		return list.size();
	}
	
	/**
	 * 删除一条明细数据
	 * 
	 * @throws BaseException
	 */
	public static void remove(DataBus data, String nodeName, String name, String key) throws BaseException {
		int ii = 0;
		Recordset list = data.getRecordset(nodeName);
		// Only the first record whose value equals key exactly is removed; when the loop runs to
		// the end, ii equals the size and the not-found error is raised.
		for (ii = 0; ii < list.size(); ii++) {
			DataBus item = list.get(ii);
			String itemValue = item.getValue(name);
			if(itemValue != null && itemValue.compareTo(key) == 0) {
				break;
			}
		}
		if (ii >= list.size()) {
			throw ErrCodes.DATABUS_RECORD_NOTFOUND1.exception(name, key);
		}
		list.remove(ii);
	}

	public static void remove(DataBus data, String nodeName, int index) throws BaseException {
		// The index is checked against 0 before the node is fetched and against the size after, so
		// both ends give an error.
		if(index < 0) {
			throw ErrCodes.DATABUS_DATA_NOTFOUND11.exception("明细记录序号[" + String.valueOf(index) + "]错误");
		}
		Recordset list = data.getRecordset(nodeName);
		if(index >= list.size()) {
			throw ErrCodes.DATABUS_RECORD_NOTFOUND1.exception(nodeName, String.valueOf(index));
		}
		list.remove(index);
	}
	
	/**
	 * 删除指定记录
	 * @param data 数据容器
	 * @param nodeName 明细数据
	 * @throws BaseException 
	 */
	public static void remove(DataBus data, String nodeName, DataBus record) throws BaseException {
		Recordset list = data.getRecordset(nodeName);
		// The result of the removal is not checked here.
		list.remove(record);
	}
	
	/**
	 * 导出XML的一条记录
	 * 
	 * @param record 记录
	 */
	public static void toXmlRecord(StringBuilder result, String nodeName, DataBus record) {

		// Each String entry becomes an element with escaped text. A Recordset becomes a wrapper
		// element with one same-named element per record, so key "item" with two records gives
		// <item><item>…</item><item>…</item></item>. A StringSet becomes one sibling element per
		// non-null string with no wrapper. Other types are skipped, and tag names are written
		// unescaped in map iteration order.
		result.append("<").append(nodeName).append(">\n");
		Set<Map.Entry<String, Object>> set = record.data.entrySet();
		for (Map.Entry<String, Object> item : set) {
			String name = item.getKey();
			Object value = item.getValue();
			if(null == value) {
				continue;
			}
			if (value instanceof String) {
				result.append("<").append(name).append(">");
				XmlUtil.filter(result, (String) value);
				result.append("</").append(name).append(">\n");
				
			} else if (value instanceof Recordset) {
				Recordset rs = (Recordset) value;
				result.append("<").append(name).append(">");
				for (DataBus data : rs) {
					toXmlRecord(result, name, data);
				}
				result.append("</").append(name).append(">\n");
				
			} else if (value instanceof StringSet) {
				StringSet set1 = (StringSet) value;
				for(String str : set1) {
					if(str == null) {
						continue;
					}
					result.append("<").append(name).append(">");
					XmlUtil.filter(result, str);
					result.append("</").append(name).append(">\n");
				}
			}
		}
		result.append("</").append(nodeName).append(">\n");
	}

	protected static void toDebugString(StringBuilder result, DataBus vo, String nodeName, String prefix) {
		String key, value;
		HashMap<String, Object> attr = null;
		String attrName = null;
		ArrayList<String> nodeNames = new ArrayList<String>();
		ArrayList<Recordset> list = new ArrayList<Recordset>();

		// A null nodeName writes no enclosing tag.
		if(nodeName != null) {
			result.append(prefix).append("<").append(nodeName).append(">\n");
		}
		// The length is taken after the opening tag; if nothing is appended by the end, a
		// placeholder comment marks the record as empty.
		int len = result.length();
		boolean isFirstAttr = true;
		
		String prefix1 = prefix+"  ";
		Set<Map.Entry<String, Object>> keys = vo.data.entrySet();
		for(Map.Entry<String, Object> e : keys) {
			key = e.getKey();
			Object value1 = e.getValue();
			// Keys starting with '@' are hidden. Strings under 256 characters are written as
			// attributes on one line, and longer ones are omitted. Recordsets are collected to
			// print after the attributes. Only the last HashMap value found is kept and printed.
			if(value1 != null && key != null && key.charAt(0) != '@') {
				if(value1 instanceof java.lang.String) {
					value = (String)value1;
					int ll = value.length();
					if(ll < 256) {
						if(isFirstAttr) {
							result.append(prefix1);
							isFirstAttr = false;
						}
						if(ll == 0) {
							result.append(" ").append(key).append("=\"\"");
						} else {
							XmlUtil.addProperty(result, key, value);
						}
					}
				} else if(value1 instanceof Recordset) {
					nodeNames.add(key);
					list.add((Recordset)value1);
				} else if(value1 instanceof java.util.HashMap<?, ?>) {
					attrName = key;
					attr = (HashMap<String, Object>)value1;
				}
			}
		}
		if(!isFirstAttr) {
			result.append("\n");
		}
		
		if(attr != null) {
			toDebugString(result, attr, attrName, prefix1);
		}
		
		// 子节点
		for(int ii=0; ii<list.size(); ii++) {
			key = nodeNames.get(ii);
			Recordset subLines = list.get(ii);
			result.append(prefix1).append("<").append(key).append(" count=").append(subLines.size()).append(">\n");
			int llen = subLines.size();
			// At most 50 records per child list are printed, while the count attribute shows the
			// full size.
			if(llen > 50) {
				llen = 50;
			}
			for(int i=0; i<llen; i++) {
				toDebugString(result, subLines.get(i), null, prefix1);
			}
			result.append(prefix1).append("</").append(key).append(">\n");
		}
		if(len == result.length()) {
			result.append("<!-- 空记录 -->\n");
		}
		if(nodeName != null) {
			result.append(prefix).append("</").append(nodeName).append(">\n");
		}
	}
	
	private static void toDebugString(StringBuilder result, HashMap<String, Object> vo, String nodeName, String prefix) {
		
		// In this HashMap dump, non-String values are shown by class name instead of content.
		result.append(prefix).append("<").append(nodeName).append(">");
		if(vo.isEmpty()) {
			result.append("<!-- 空记录 -->");
			
		} else {
			
			result.append("\n");
			boolean isFirstAttr = true;
			
			String prefix1 = prefix+"  ";
			Set<Map.Entry<String, Object>> set = vo.entrySet();
			for(Map.Entry<String, Object> item : set) {
				String name = item.getKey();
				Object value = item.getValue();
				if(value != null) {
					if(!(value instanceof java.lang.String)) {
						value = value.getClass().getName();
					}
					if(isFirstAttr) {
						result.append(prefix1);
						isFirstAttr = false;
					}
					
					XmlUtil.addProperty(result, name, (String) value);
				}
			}
			if(!isFirstAttr) {
				result.append("\n");
			}
			result.append(prefix);
		}
		
		result.append("</").append(nodeName).append(">\n");
	}
}
