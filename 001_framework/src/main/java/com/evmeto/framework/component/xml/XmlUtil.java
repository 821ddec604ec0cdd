package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.StringSet;
import com.evmeto.framework.exception.TxnRuntimeException;

import java.io.IOException;

/**
 * XML文件处理<br>
 * 
 */
public class XmlUtil {
	public static void prepareXmlHead(StringBuilder result, String charsetName) {
		if (charsetName == null || charsetName.length() == 0) {
			charsetName = Config.getInstance().getCharsetName();
		}
		result.append("<?xml version=\"1.0\" encoding=\"");
		result.append(charsetName);
		result.append("\"?>\n");
	}

	/**
	 * 提取数据构造属性
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param data
	 *            数据集合
	 * @param name
	 *            属性名
	 */
	public static void addProperty(StringBuilder buffer, DataBus data,
			String name) {
		addProperty(buffer, name, data.getValue(name));
	}

	/**
	 * 提取数据构造属性
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param data
	 *            数据集合
	 * @param name
	 *            属性名
	 * @param skipValue
	 *            忽略值
	 */
	public static void addProperty(StringBuilder buffer, DataBus data,
			String name, String skipValue) {
		String value = data.getValue(name);
		// skipValue must not be null; a value equal to it leaves out the whole attribute.
		if (value != null && skipValue.compareTo(value) != 0) {
			addProperty(buffer, name, value);
		}
	}

	/**
	 * 构造属性
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param name
	 *            属性名
	 * @param value
	 *            属性值
	 */
	public static void addProperty(StringBuilder buffer, String name,
			String value) {
		if (value != null) {
			// The attribute is written with a leading space so it can follow the element name or
			// an earlier attribute directly.
			buffer.append(" ");
			// 属性名
			buffer.append(name);
			// 属性值
			buffer.append("=\"");
			// The value is escaped so quotes and ampersands cannot end the attribute early.
			filter(buffer, value);
			buffer.append("\"");
		}
	}

	/**
	 * 提取数据构造节点
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param data
	 *            数据集合
	 * @param name
	 *            节点名
	 */
	public static void addElement(StringBuilder buffer, String prefix,
			DataBus data, String name) {
		Object obj = data.getProperty(name);
		if (obj == null) {
			return;
		}
		// Only String and StringSet values are written; any other property type is skipped without
		// notice.
		if (obj instanceof String) {
			String value = (String)obj;
			addElement(buffer, prefix, name, value);
		} else if (obj instanceof StringSet) {
			StringSet strSet = (StringSet)obj;
			// One element per non-null entry, so a multi-valued property repeats the element name.
			for (String value : strSet) {
				if (value != null) {
					addElement(buffer, prefix, name, value);
				}
			}
		}
	}

	/**
	 * 提取数据构造节点
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param name
	 *            节点子项
	 * @param value
	 *            节点子项值
	 */
	public static void addElement(StringBuilder buffer, String prefix,
			String name, String value) {
		if (value != null) {
			if (prefix != null && prefix.length() != 0) {
				buffer.append(prefix);
			}
			addElement(buffer, name, value);
		}
	}

	/**
	 * 构造节点
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param name
	 *            节点名
	 * @param value
	 *            节点值
	 */
	public static void addElement(StringBuilder buffer, String name,
			String value) {
		if (value != null) {
			buffer.append("<").append(name);
			buffer.append(">");
			// The text is escaped; names are written as given and are not escaped.
			filter(buffer, value);
			buffer.append("</").append(name).append(">\n");
		}
	}

	/**
	 * 提取数据构造CDATA节点
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param data
	 *            数据集合
	 * @param name
	 *            节点名
	 */
	public static void addCdataElement(StringBuilder buffer, String prefix,
			DataBus data, String name) {
		Object obj = data.getProperty(name);
		if (obj == null) {
			return;
		}
		if (obj instanceof String) {
			String value = (String)obj;
			addCdataElement(buffer, prefix, name, value);
		} else if (obj instanceof StringSet) {
			StringSet strSet = (StringSet)obj;
			for (String value : strSet) {
				if (value != null) {
					addCdataElement(buffer, prefix, name, value);
				}
			}
		}
	}

	/**
	 * 提取数据构造CDATA节点
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param name
	 *            节点子项
	 * @param value
	 *            节点子项值
	 */
	public static void addCdataElement(StringBuilder buffer, String prefix,
			String name, String value) {
		if (value != null) {
			if (prefix != null && prefix.length() != 0) {
				buffer.append(prefix);
			}
			addCdataElement(buffer, name, value);
		}
	}

	/**
	 * 构造CDATA节点，节点值不做转义
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param name
	 *            节点名
	 * @param value
	 *            节点值
	 */
	public static void addCdataElement(StringBuilder buffer, String name,
			String value) {
		if (value != null) {
			buffer.append("<").append(name);
			// The value is written raw, so a value containing "]]>" would end the CDATA section
			// early.
			buffer.append("><![CDATA[").append(value).append("]]></")
					.append(name).append(">\n");
		}
	}

	/**
	 * 构造子节点开始
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param name
	 *            节点名
	 */
	public static void beginNode(StringBuilder buffer, String name) {
		buffer.append("<").append(name).append(">\n");
	}

	/**
	 * 构造子节点结束
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param name
	 *            节点名
	 */
	public static void endNode(StringBuilder buffer, String name) {
		buffer.append("</").append(name).append(">\n");
	}

	/**
	 * 构造子节点开始
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param name
	 *            节点名
	 */
	public static void beginNode(StringBuilder buffer, String prefix,
			String name) {
		if (prefix != null && prefix.length() != 0) {
			buffer.append(prefix);
		}
		buffer.append("<").append(name).append(">\n");
	}

	/**
	 * 构造子节点结束
	 * 
	 * @param buffer
	 *            缓冲区
	 * @param prefix
	 *            前缀
	 * @param name
	 *            节点名
	 */
	public static void endNode(StringBuilder buffer, String prefix, String name) {
		if (prefix != null && prefix.length() != 0) {
			buffer.append(prefix);
		}
		buffer.append("</").append(name).append(">\n");
	}

	/**
	 * 字符串转义处理
	 * 
	 * @param value
	 *            半成品字符串
	 * @return 转义过的字符串
	 */
	public static String filter(String value) {
		if (value == null || value.length() == 0) {
			return value;
		}
		// 50 extra chars leaves room for a few entity expansions before the buffer grows.
		StringBuilder result = new StringBuilder(value.length() + 50);
		filter(result, value);
		return result.toString();
	}

	/** 预转义字符串 */
	public static void filter(Appendable result, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		// 转换转义字符
		int len = value.length();
		char[] content = new char[len];
		// Works per UTF-16 char; surrogate pairs pass through unchanged because they never match a
		// case.
		value.getChars(0, len, content, 0);
		for (char c : content) {
			try {
				switch (c) {
					case '<' :
						result.append("&lt;");
						break;
					case '>' :
						result.append("&gt;");
						break;
					case '&' :
						result.append("&amp;");
						break;
					case '"' :
						result.append("&quot;");
						break;
					case '\'' :
						result.append("&#39;");
						break;
					// The backslash is also escaped, which is beyond what XML needs, presumably
					// for output placed in script or string contexts.
					case '\\' :
						result.append("&#92;");
						break;
					default :
						result.append(c);
						break;
				}
			} catch (IOException e) {
				// Appendable declares IOException; with a StringBuilder it cannot happen, and
				// other sinks get it wrapped unchecked.
				throw new TxnRuntimeException("", "", e);
			}
		}
	}
}
