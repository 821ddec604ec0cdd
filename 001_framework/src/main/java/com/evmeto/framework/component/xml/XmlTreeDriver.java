/*
 * Tracks which DTD element is the repeating record node of a tree-shaped XML document and uses its
 * name to query the loaded data. Each way of loading (an XML file, a DTD file or a string) first
 * runs the parent's load and then repeats the node lookup. The lookup picks the first non-leaf
 * child of the DTD root. The two queries pass that node name, together with the inherited data, to
 * DataBusUtil.
 */
package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.context.DataBusUtil;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.xml.dtd.DtdDocument;
import com.evmeto.framework.component.xml.dtd.Element;
import com.evmeto.framework.exception.BaseException;

/**
 * XML树(多记录)形文件处理<br>
 */
public class XmlTreeDriver extends XmlDriver {
	/** 节点定义 */
	private Element nodeElement = null;
	// 节点名称
	protected String nodeName = null;

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
		// Without a doc type only the name changes, and nodeElement keeps its earlier value.
		DtdDocument docType = getDocType();
		if (docType != null) {
			nodeElement = docType.getElement(nodeName);
		}
	}

	public Element getNodeElement() {
		return nodeElement;
	}

	public void setNodeElement(Element nodeElement) {
		this.nodeElement = nodeElement;
		if (nodeElement != null) {
			nodeName = nodeElement.getName();
		} else {
			nodeName = null;
		}
	}

	/**
	 * 获取当前XML文件处理器
	 * 
	 * @param xmlFile
	 *            XML文件名
	 * @throws BaseException
	 *             解析错误
	 */
	@Override
	public void setXmlFile(String xmlFile) throws BaseException {
		super.setXmlFile(xmlFile);
		lookupNodeElement();
	}

	/**
	 * Every parser(...) load sets its DTD first, so the node element is looked up here too.
	 */
	@Override
	public void setDtdFile(String dtdFile) throws BaseException {
		super.setDtdFile(dtdFile);
		lookupNodeElement();
	}

	/**
	 * 装载XML文档
	 * 
	 * @param doc
	 *            XML文档
	 * @param dtdFileName
	 *            DTD文档名
	 * @throws BaseException
	 *             解析错误
	 */
	@Override
	public void parserString(String doc, String dtdFileName)
			throws BaseException {
		super.parserString(doc, dtdFileName);
		lookupNodeElement();
	}

	/**
	 * Replaces any node set earlier through setNodeName or setNodeElement. If the root has no
	 * non-leaf child, both fields keep their previous values.
	 */
	protected void lookupNodeElement() {
		DtdDocument docType = getDocType();
		if (docType != null) {
			Element[] el = docType.getRoot().getChildren();
			for (int ii = 0; ii < el.length; ii++) {
				if (!el[ii].isLeafNode()) {
					nodeElement = el[ii];
					nodeName = nodeElement.getName();
					break;
				}
			}
		}
	}

	/**
	 * 获取当前XML中最大编号<br>
	 * 
	 * @return 当前最大值
	 */
	public String getMaxValue(String keyName, String prefix) {
		// Returns "0" when no record node has been found.
		if (nodeName == null || nodeName.length() == 0) {
			return "0";
		}
		String serialNo;
		try {
			serialNo = DataBusUtil.getMaxValue(data, nodeName, keyName, prefix);
			// Strips the prefix, so a maximum of "INV0012" with prefix "INV" gives "0012". Any
			// exception, including one from a null prefix or a null result, also gives "0".
			if (serialNo.length() > prefix.length()) {
				serialNo = serialNo.substring(prefix.length()).trim();
			} else {
				serialNo = "0";
			}
		} catch (Exception e) {
			serialNo = "0";
		}
		return serialNo;
	}

	/**
	 * 查找关键字段值等于指定值的一条记录
	 * 
	 * @param keyName
	 *            关键字段
	 * @param keyValue
	 *            关键字段值
	 * @return 记录
	 * @throws BaseException
	 *             该节点结构有问题
	 */
	public Recordset lookupRecord(String keyName, String keyValue)
			throws BaseException {
		return DataBusUtil.lookupRecord(data, nodeName, keyName, keyValue);
	}
}
