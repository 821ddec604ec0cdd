/*
 * Builds an XML document as text by appending to an XmlWriter, starting with a declaration that
 * carries the chosen encoding. beginNode leaves the start tag open so that addProperty calls can
 * append attributes. The first child element, element string or nested node closes that tag and
 * indents two more spaces. endNode pops the name pushed by beginNode and writes a self-closing end
 * if the tag is still open, or an indented end tag otherwise, so each beginNode needs a matching
 * endNode in reverse order. For example, beginNode a, addProperty x=1, addElement b=v, endNode
 * yields start tag a with attribute x, an indented element b holding v, then the end tag of a.
 */
package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.xml.write.XmlStringWriter;
import com.evmeto.framework.component.xml.write.XmlWriter;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.Stack;

/**
 * 本类用来生成XML报文
 *
 */
public class XmlGenerator {
	protected static final LOG log = LogFactory.getLogger(XmlGenerator.class);
	
	// 当前的报文内容
	private XmlWriter xml;
	/**
	 * Field default; the encoding constructors overwrite it, falling back to Config's charset when
	 * given null or empty.
	 */
	private String encoding = Config.getInstance().getCharsetName();
	// 节点关闭标志
	private boolean nodeClose = true;
	// 字符前缀
	private String prefix = "";
	// 节点列表,用来输出关闭节点的名称
	private Stack<String> nodeList = new Stack<String>();

	/**
	 * 缺省的构造函数(使用系统配置字符集)
	 */
	public XmlGenerator() {
		// The declaration is written at construction, so getXmlData always begins with it.
		xml = new XmlStringWriter();
		xml.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>\n");
	}
	
	/**
	 * @param encoding
	 */
	public XmlGenerator(String encoding) {
		xml = new XmlStringWriter();
		if (encoding == null || encoding.length() == 0) {
			this.encoding = Config.getInstance().getCharsetName();
		} else {
			this.encoding = encoding;
		}
		xml.append("<?xml version=\"1.0\" encoding=\"").append(this.encoding).append("\"?>\n");
	}

	public XmlGenerator(XmlWriter writer, String encoding) {
		xml = writer;
		if (encoding == null || encoding.length() == 0) {
			this.encoding = Config.getInstance().getCharsetName();
		} else {
			this.encoding = encoding;
		}
		// Writes the declaration into the caller's writer, using Config's charset when encoding is
		// null or empty.
		xml.append("<?xml version=\"1.0\" encoding=\"").append(this.encoding).append("\"?>\n");
	}

	/**
	 * 获得XML的内容
	 * 
	 * @return
	 */
	public String getXmlData() {
		return this.xml.toString();
	}

	public String getEncoding() {
		return encoding;
	}

	/**
	 * 添加XML的头部文件
	 * 
	 * @param xmlHead
	 */
	public void addXmlHead(String xmlHead) {
		// Appended raw, with no escaping and no change to the nesting state.
		xml.append(xmlHead);
	}

	/**
	 * 开始Body
	 * 
	 * @param nodeName
	 */
	public void beginBody(String nodeName) {
		// Body tags are written unindented and bypass nodeList and nodeClose, so they do not close
		// a pending start tag.
		xml.append("<").append(nodeName).append(">\n");
	}

	/**
	 * 结束Body
	 * 
	 * @param nodeName
	 */
	public void endBody(String nodeName) {
		xml.append("</").append(nodeName).append(">\n");
	}

	/**
	 * 增加节点
	 * 
	 * @param nodeName
	 *            节点名称
	 */
	public void beginNode(String nodeName) {
		// A parent start tag that is still open is closed first, and the indent grows by two
		// spaces for this child.
		if (nodeClose == false) {
			prefix += "  ";
			xml.append(">\n");
		}
		xml.append(prefix).append("<").append(nodeName);
		nodeList.push(nodeName);
		// Left open so attributes can follow until content or endNode closes it.
		nodeClose = false;
	}

	/**
	 * 节点关闭
	 * 
	 * @param nodeName
	 */
	public void endNode(String nodeName) {
		// The closing name comes from the stack; the nodeName argument is not used.
		String name = nodeList.pop();
		// An open tag means no content was added, so the node is written self-closing.
		if (nodeClose == false) {
			nodeClose = true;
			xml.append("/>\n");
		} else {
			// Otherwise the indent added when the tag was closed is removed before the end tag is
			// written.
			prefix = prefix.substring(0, prefix.length() - 2);
			xml.append(prefix).append("</").append(name).append(">\n");
		}
	}

	/**
	 * 增加开关串,常用于XML的开关 有以下几种方式 例如: <![INCLUDE[ ... ]]>
	 * 
	 * @param str
	 */
	public void addElementString(String str) {
		// Closes a pending start tag as addElement does; str is then written raw, with no newline
		// added.
		if (nodeClose == false) {
			nodeClose = true;
			prefix += "  ";
			xml.append(">\n");
		}
		xml.append(prefix).append(str);
	}

	/**
	 * 增加属性串
	 * 
	 * @param str
	 */
	public void addPropertyString(String str) {
		// The raw str is appended only while a start tag is open; otherwise it is only logged.
		if (nodeClose == false) {
			xml.append(" ").append(str);
		} else {
			log.error("增加属性错误:" + str);
		}
	}

	/**
	 * 增加属性
	 * 
	 * @param data
	 * @param name
	 * @throws BaseException 
	 */
	public void addProperty(DataBus data, String name) throws BaseException {
		// Attributes can only follow an open start tag; a null value writes nothing.
		if (nodeClose == true) {
			throw ErrCodes.XML_ADD_PROPERTY_ERROR.exception();
		}
		String value = data.getValue(name);
		if (value != null) {
			xml.append(" ").append(name).append("=\"");
			
			XmlUtil.filter(xml, value);
			
			xml.append("\"");
		}
	}
	
	/**
	 * 增加属性
	 * 
	 * @param data
	 * @param name
	 * @param skipValue
	 * @throws BaseException
	 */
	public void addProperty(DataBus data, String name, String skipValue) throws BaseException {
		if (nodeClose == true) {
			throw ErrCodes.XML_ADD_PROPERTY_ERROR.exception();
		}
		String value = data.getValue(name);
		// A value equal to skipValue by compareTo leaves the attribute out.
		if (value != null && skipValue.compareTo(value) != 0) {
			xml.append(" ").append(name).append("=\"");
			
			XmlUtil.filter(xml, value);
			
			xml.append("\"");
		}
	}
	
	/**
	 * 增加属性
	 * 
	 * @param name
	 * @param value
	 * @throws BaseException 
	 */
	public void addProperty(String name, String value) throws BaseException {
		if (nodeClose == true) {
			throw ErrCodes.XML_ADD_PROPERTY_ERROR.exception();
		}
		if (value != null) {
			xml.append(" ").append(name).append("=\"");
			
			XmlUtil.filter(xml, value);
			
			xml.append("\"");
		}
	}

	/**
	 * 增加单元素<br>
	 * 如果节点没有关闭，优先关闭节点
	 * 
	 * @param data
	 * @param name
	 */
	public void addElement(DataBus data, String name) {
		// Closing the pending tag here is what makes the later endNode write a full end tag
		// instead of a self-closing one.
		if (nodeClose == false) {
			prefix += "  ";
			nodeClose = true;
			xml.append(">\n");
		}

		String value = data.getValue(name);
		// A null value writes no element at all; otherwise the text goes through XmlUtil.filter.
		if (value != null) {
			if (prefix.length() != 0) {
				xml.append(prefix);
			}
			xml.append("<").append(name).append(">");
			
			XmlUtil.filter(xml, value);
			
			xml.append("</").append(name).append(">\n");
		}
	}

	/**
	 * 增加单元素
	 * 
	 * @param name
	 * @param value
	 */
	public void addElement(String name, String value) {
		if (nodeClose == false) {
			prefix += "  ";
			nodeClose = true;
			xml.append(">\n");
		}

		if (value != null) {
			if (prefix.length() != 0) {
				xml.append(prefix);
			}
			xml.append("<").append(name).append(">");
			
			XmlUtil.filter(xml, value);
			
			xml.append("</").append(name).append(">\n");
		}
	}

	/**
	 * 增加字符数据段
	 * 
	 * @param data
	 * @param name
	 */
	public void addCdataElement(DataBus data, String name) {
		if (nodeClose == false) {
			prefix += "  ";
			nodeClose = true;
			xml.append(">\n");
		}

		String value = data.getValue(name);
		if (value != null) {
			if (prefix.length() != 0) {
				xml.append(prefix);
			}
			// The value is placed inside a CDATA section without passing through XmlUtil.filter.
			xml.append("<").append(name).append("><![CDATA[").append(value).append("]]></").append(name).append(">\n");
		}
	}

	/**
	 * 增加字符数据段
	 * 
	 * @param name
	 * @param value
	 */
	public void addCdataElement(String name, String value) {
		if (nodeClose == false) {
			prefix += "  ";
			nodeClose = true;
			xml.append(">\n");
		}

		if (value != null) {
			if (prefix.length() != 0) {
				xml.append(prefix);
			}
			xml.append("<").append(name).append("><![CDATA[").append(value).append("]]></").append(name).append(">\n");
		}
	}

}
