/*
 * Loads an XML document into a DataBus tree shaped by a DTD. Callers can then read, add, update
 * and delete records in it by slash-separated paths, and the tree can be written back to a file.
 * The parser methods set the DTD before parsing, because setXmlFile builds its XmlParser from
 * dtdFile, and each parse fills both data and driver. findRecord walks a path from the DTD root
 * and leaves currentNode on the element of the last segment it visited; getRecord, updateRecord
 * and the context form of getRecordset then read currentNode to copy only the fields that element
 * declares. Add, update, setRecordset and delete calls set modifyFlag, which saveFile() checks and
 * clears.
 */
package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.DataBusUtil;
import com.evmeto.framework.component.context.HashDataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.context.TxnContext;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.component.util.StringUtil;
import com.evmeto.framework.component.xml.dtd.AttList;
import com.evmeto.framework.component.xml.dtd.DtdDocument;
import com.evmeto.framework.component.xml.dtd.Element;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.File;
import java.io.InputStream;

/**
 * <p>Title: XML报文处理工具</p>
 * <p>Description: 本类将XML文件按照DTD的阅读导入到内存中，提供记录查询、增加、删除、修改的功能。</p>
 *
 */
public class XmlDriver {

	protected static final LOG log = LogFactory.getLogger(XmlDriver.class.getName());

	// DataRules
	protected String dtdFile = null; //XML规则文件
	protected String xmlFile = null; //XML数据文件
	protected DataBus data = null; //XML对应的数据总线对象
	protected DtdDocument docType = null; //XML对应的文档规则对象
	/**
	 * Set by each add, update, setRecordset and delete call that completes, and cleared after a
	 * save.
	 */
	protected boolean modifyFlag = false; //文件修改标志
	/**
	 * When false, the TxnContext-based wrappers swallow BaseException instead of rethrowing it.
	 */
	protected boolean exceptionFlag = true; //出错时抛出异常标志
	/**
	 * Written by findRecord and by the empty-path branches; other methods read it right after
	 * those calls, so it only describes the record from the latest lookup.
	 */
	protected Element currentNode = null; // 当前记录对应的节点

	/**
	 * Serializer obtained from the last parse; getXmlContent falls back to XmlSource.getInstnace()
	 * when it is null.
	 */
	private XmlSource driver = null;
	/**
	 * When null, setXmlFile leaves the parser's encoding unset and saveFile() uses Config's
	 * charset.
	 */
	private String encoding = null;

	/**
	 * XML数据文件
	 * 
	 * @return
	 */
	public String getXmlFile() {
		return xmlFile;
	}

	/**
	 * 设置并解析XML数据文件
	 * 
	 */
	public void setXmlFile(String xmlFile) throws BaseException {
		this.xmlFile = xmlFile;
		if (xmlFile != null) {
			// The parser is built from dtdFile, so setDtdFile must run first; a null path instead
			// clears both data and driver.
			XmlParser xp = new XmlParser(dtdFile);
			if (encoding != null) {
				xp.setEncoding(encoding);
			}
			xp.parser(xmlFile);
			data = xp.getDataBus();
			driver = xp.getXmlSource();
		} else {
			data = null;
			driver = null;
		}
	}

	/**
	 * 设置并解析XML数据文件
	 * 
	 */
	public void setXmlFile(File file) throws BaseException {
		if (file != null) {
			// Stores the absolute path so that saveFile() writes back to the same file.
			xmlFile = file.getAbsolutePath();
			XmlParser xp = new XmlParser(dtdFile);
			if (encoding != null) {
				xp.setEncoding(encoding);
			}
			xp.parser(file);
			data = xp.getDataBus();
			driver = xp.getXmlSource();
		} else {
			xmlFile = null;
			data = null;
			driver = null;
		}
	}

	public String getDtdFile() {
		return dtdFile;
	}

	public void setDtdFile(String dtdFile) throws BaseException {
		this.dtdFile = dtdFile;
		if (dtdFile != null) {
			// findRecord and the add, update and delete methods navigate the elements of this DTD.
			docType = DtdDocument.getInstance(dtdFile);
		} else {
			docType = null;
		}
	}

	public DataBus getData() {
		return data;
	}

	public void setData(DataBus data) {
		this.data = data;
	}

	public DtdDocument getDocType() {
		return docType;
	}

	public void setDocType(DtdDocument docType) {
		this.docType = docType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public XmlSource getXmlSource() {
		return driver;
	}

	public boolean isExceptionFlag() {
		return exceptionFlag;
	}

	public void setExceptionFlag(boolean exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}

	public boolean isModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(boolean modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	/**
	 * XML解析
	 * 
	 * @param xmlFileName
	 * @param dtdFileName
	 * @throws BaseException
	 */
	public void parser(String xmlFileName, String dtdFileName) throws BaseException {
		setDtdFile(dtdFileName);
		setXmlFile(xmlFileName);
	}

	/**
	 * XML解析
	 * 
	 * @param file
	 * @param dtdFileName
	 * @throws BaseException
	 */
	public void parser(File file, String dtdFileName) throws BaseException {
		setDtdFile(dtdFileName);
		setXmlFile(file);
	}

	/**
	 * 
	 * @param doc
	 * @param dtdFileName
	 * @throws BaseException
	 */
	public void parser(byte[] doc, String dtdFileName) throws BaseException {
		setDtdFile(dtdFileName);
		// The encoding field is not passed to this parser, and xmlFile is left unchanged, so
		// saveFile() still targets any previously set file.
		XmlParser xp = new XmlParser();
		xp.setDtdFile(dtdFileName);
		xp.parser(doc);
		data = xp.getDataBus();
		driver = xp.getXmlSource();
	}

	/**
	 * XML解析
	 * 
	 * @param is
	 * @param dtdFileName
	 * @throws BaseException
	 */
	public void parser(InputStream is, String dtdFileName) throws BaseException {
		setDtdFile(dtdFileName);
		XmlParser xp = new XmlParser();
		xp.setDtdFile(dtdFileName);
		xp.parser(is);
		data = xp.getDataBus();
		driver = xp.getXmlSource();
	}

	/**
	 * XML 报文解析
	 * 
	 * @param doc
	 * @param dtdFileName
	 * @throws BaseException
	 */
	public void parserString(String doc, String dtdFileName) throws BaseException {
		setDtdFile(dtdFileName);
		XmlParser xp = new XmlParser();
		xp.setDtdFile(dtdFileName);
		xp.parser(doc);
		data = xp.getDataBus();
		driver = xp.getXmlSource();
	}

	/**
	 * 保存XML文件<br>
	 * 本函数仅仅保存经过修改的文件，默认字符编码
	 * 
	 * @throws BaseException
	 */
	public void saveFile() throws BaseException {
		// Writes only when there are unsaved changes and the data came from a named file;
		// otherwise the call does nothing.
		if (modifyFlag == true && xmlFile != null) {
			String str;
			if (encoding == null) {
				// With no encoding set, both the content built by getXmlContent and the file bytes
				// use Config's charset.
				str = getXmlContent(Config.getInstance().getCharsetName());
				// 保存文件
				FileUtil.saveFile(xmlFile, str, Config.getInstance().getCharsetName());

			} else {
				str = getXmlContent(encoding);
				// 保存文件
				FileUtil.saveFile(xmlFile, str, encoding);
			}
			modifyFlag = false;
		}
	}

	/**
	 * 保存XML文件<br>
	 * 按指定的文件名和字符编码保存
	 * 
	 * @throws BaseException
	 */
	public void saveFile(String fileName, String encoding) throws BaseException {
		// Always writes, whatever modifyFlag says, and the given name and encoding replace neither
		// xmlFile nor the encoding field.
		String str = getXmlContent(encoding);
		// 保存文件
		FileUtil.saveFile(fileName, str, encoding);
		modifyFlag = false;
	}

	/**
	 * 获得XML的报文内容
	 * 
	 * @param charsetName
	 *            字符集
	 * @return
	 * @throws BaseException
	 */
	private String getXmlContent(String charsetName) throws BaseException {
		if (driver == null) {
			// Data built only through addRecord has no parsed source, so a default XmlSource is
			// used for output.
			driver = XmlSource.getInstnace();
		}
		StringBuilder result = new StringBuilder(1024);
		// XmlSource writes the document, shaped by docType, into the builder; 1024 is only the
		// starting capacity.
		driver.create(result, docType, data, charsetName);
		return result.toString();
	}

	/**
	 * 获取Xml处理过程需要用到的输入参数记录
	 * 
	 * @param request
	 * @return
	 * @throws BaseException
	 */
	public DataBus getInputData(TxnContext request, String inputNode) throws BaseException {
		// Only the first record returned for the node is used as filter or input data.
		DataBus[] inputData = request.getInputData(inputNode);
		return inputData[0];
	}

	/**
	 * 根据路径名查找相应记录
	 * 
	 * @param path
	 *            路径数组
	 *            <ul>
	 * <li>字符子路径为记录名，画面
	 * 
	 *            <pre>
	 *            卡号：/adp/card/CARD_NO:ACC_NO
	 *            股票帐号：/adp/stock/SK_ACNT_NO:SK_ACNT_NO
	 *            </pre>
	 * 
	 * <li>特殊路径为表名形式，带":"形如下所示：
	 * 
	 * <pre>
	 *     /adp/acc:ACC_NO
	 *     /adp/stock:SK_ACNT_NO
	 *  </pre>
	 * 
	 * 
	 *            </ul>
	 * 
	 * @param pathLength
	 *            路径数组长度
	 * @param inputData
	 *            XML 报文中输入的参数记录
	 * @param crtFlag
	 *            记录不存在时的处理标志： true:构建节点， false:报错
	 * @return XML 报文中的某条记录
	 * @throws BaseException
	 */
	private DataBus findRecord(String[] path, int pathLength, DataBus inputData, boolean crtFlag) throws BaseException {

		// Walks pathLength segments from the root, moving result down the data and currentNode
		// down the DTD in step. getRecordset, addRecord, setRecordset and deleteRecord pass
		// length-1 so the walk stops at the parent of the last segment.
		DataBus result = data; // XML记录的根节点
		currentNode = docType.getRoot();
		String keyName = null; // 索引域名
		String nodeName = null; // 节点名称
		for (int ii = 0; ii < pathLength; ii++) {
			// ptr > 0 splits a segment such as stock:SK_ACNT_NO into node stock and key
			// SK_ACNT_NO; a segment with no colon, or one starting with a colon, is used whole as
			// a record name.
			int ptr = path[ii].indexOf(":");
			if (ptr > 0) { // 特殊域名
				nodeName = path[ii].substring(0, ptr);
				keyName = path[ii].substring(ptr + 1);
			} else { // 记录
				nodeName = path[ii];
				keyName = null;
			}

			// 子节点
			Element subNode = currentNode.getChildren(nodeName);
			// Each segment must be a child of the current DTD element, so paths follow the DTD
			// nesting exactly.
			if (subNode == null) {
				throw ErrCodes.XML_ELEMENT_NOFOUND.exception(currentNode.getName() + ":" + path[ii]);
			}

			// The DTD decides between a single record and a repeated recordset; any key given on a
			// single-record segment is ignored.
			boolean singleFlag = currentNode.getSingleFlag(nodeName);
			if (singleFlag == true) { // 普通记录
				try {
					result = result.getRecord(nodeName);
				} catch (BaseException e) {
					// With crtFlag the missing single record is created and the walk continues
					// inside it; getRecord, getRecordset, updateRecord and deleteRecord pass
					// false.
					if (crtFlag == false) {
						throw ErrCodes.DATABUS_NOT_DETAIL.exception(path[ii], e);
					}
					result = result.addRecord(nodeName);
				}
			} else { // 多记录的数据总线
				if (keyName == null) {
					throw ErrCodes.XML_KEYNAME_NOFOUND.exception(path[ii]);
				}
				// The key's value is read from inputData, so the filter record must hold a field
				// with the key's name.
				String filterValue = inputData.getValue(keyName);
				if (filterValue == null) {
					throw ErrCodes.DATABUS_DATA_NOTFOUND1.exception(path[ii]);
				}

				Recordset list = result.getRecordset(nodeName);
				// A key starting with index that is not a child element selects by position: key
				// index with value 2 returns list.get(2). A non-numeric value makes
				// Integer.parseInt throw NumberFormatException, which is not a BaseException.
				// Other keys, and index keys that are real child elements, match on field value.
				if (keyName.startsWith("index")) { // 通过下标获得
					if (subNode.isSubNode(keyName) == false) {
						int index = Integer.parseInt(filterValue);
						result = list.get(index);
					} else {
						result = list.get(keyName, filterValue);
					}
				} else {
					result = list.get(keyName, filterValue);
				}
			}
			// Advanced only after the data step succeeds, so after a failure currentNode still
			// points at the parent.
			currentNode = subNode;
		}
		return result;
	}

	/**
	 * 按照对应的节点规则，生成数据
	 * 
	 * @param node
	 * @param src
	 * @param dest
	 */
	public static void setNodeValue(Element node, DataBus src, DataBus dest) {

		// 设置属性
		AttList[] atts = node.getAttributeList();
		// Only fields the DTD element declares are copied, which is how callers strip extra
		// fields. Attribute values are set even when src returns null for them, while leaf child
		// values are set only when non-null, so a missing leaf keeps dest's existing value.
		if (atts != null) {
			for (int ii = 0; ii < atts.length; ii++) {
				String name = atts[ii].getName();
				dest.setValue(name, src.getValue(name));
			}
		}

		Element[] elements = node.getChildren();
		if (elements != null) {
			for (int ii = 0; ii < elements.length; ii++) {
				Element element = elements[ii];
				// Non-leaf children are skipped, so nested records are not copied.
				if (element.isLeafNode() == true) {
					String name = element.getName();
					String value = src.getValue(name);
					if (value != null) {
						dest.setValue(name, value);
					}
				}
			}
		}
	}

	/**
	 * 按照对应的节点规则，生成新数据
	 * 
	 * @param node
	 * @param src
	 * @return
	 */
	public static DataBus newNode(Element node, DataBus src) {
		// Builds a fresh HashDataBus holding only node's declared fields taken from src.
		DataBus dest = new HashDataBus();
		setNodeValue(node, src, dest);
		return dest;
	}

	/**
	 * 查找XML数据中的相应的记录
	 * 
	 * @param path
	 *            XML 数据的路径名称
	 * @param filterData
	 *            当前用的序号参数
	 * @return XML 报文中的某条记录
	 * @throws BaseException
	 */
	public DataBus getRecord(String path, DataBus filterData) throws BaseException {
		// A null or empty path addresses the root record and resets currentNode to the DTD root.
		if (path == null || path.length() == 0) {
			currentNode = docType.getRoot();
			return data;
		}
		String[] name = StringUtil.split(path, '/');
		// With crtFlag false, a missing single record raises DATABUS_NOT_DETAIL instead of being
		// created.
		return findRecord(name, name.length, filterData, false);
	}

	/**
	 * 查找XML数据的某条记录放置到 context中
	 * 
	 * @param path
	 *            XML 数据的路径名称
	 * @param context
	 *            业务交易环境
	 * @param filterNode
	 *            当前用的序号参数
	 * @param outputNode
	 *            结果输出的节点
	 * @throws BaseException
	 */
	public void getRecord(String path, TxnContext context, String filterNode, String outputNode) throws BaseException {
		try {
			// Filter values come from the first record of filterNode; currentNode, set by this
			// lookup, decides which fields reach outputNode.
			DataBus result = getRecord(path, getInputData(context, filterNode));
			DataBus outputData = context.getRecord(outputNode);

			setNodeValue(currentNode, result, outputData);
		} catch (final BaseException e) {
			if (exceptionFlag) {
				throw e;
			} else {
				// When exceptionFlag is false, a miss is only logged at warn level.
				log.warn("没有找到记录", e);
			}
		}
	}

	/**
	 * 查找某条XML数据的某个记录集
	 * 
	 * @param path
	 *            XML 数据的路径名称
	 * @return XML 报文中的某个记录集
	 * @throws BaseException
	 */
	public Recordset getRecordset(String path, DataBus filterData) throws BaseException {

		String[] name = StringUtil.split(path, '/');

		// Stops at the parent of the last segment and reads the last segment as a recordset field,
		// using that segment exactly as written.
		DataBus record = findRecord(name, name.length - 1, filterData, false);
		return record.getRecordset(name[name.length - 1]);
	}

	/**
	 * 获得记录集
	 * 
	 * @param path
	 * @param context
	 * @param filterNode
	 * @param outputNode
	 * @throws BaseException
	 */
	public void getRecordset(String path, TxnContext context, String filterNode, String outputNode)
			throws BaseException {
		// A null outputNode is an error only when exceptionFlag is set; otherwise the call does
		// nothing.
		if (outputNode == null) {
			if (exceptionFlag) {
				throw ErrCodes.XML_OUTPUT_NOFOUND.exception();
			}
			return;
		}

		try {
			Recordset list = getRecordset(path, getInputData(context, filterNode));

			// Each item is copied into a new Recordset holding only the last element's
			// DTD-declared fields, so the context never shares records with the XML data. A null
			// or empty list is stored unchanged.
			if (list != null && list.size() > 0) { // 拷贝数据
				String[] name = StringUtil.split(path, '/');
				// currentNode is the parent element here, left there by the findRecord call inside
				// getRecordset.
				Element node = currentNode.getChildren(name[name.length - 1]);

				Recordset result = new Recordset();
				for (int ii = 0; ii < list.size(); ii++) {
					DataBus src = list.get(ii);
					DataBus dest = result.addNewItem();

					setNodeValue(node, src, dest);
				}
				list = result;
			}

			// An outputNode of out:items stores the list as field items of context record out;
			// without a colon the list is set directly on the context.
			int ptr = outputNode.indexOf(':');
			if (ptr > 0) {
				String nodeName = outputNode.substring(0, ptr);
				outputNode = outputNode.substring(ptr + 1);

				DataBus record = context.getRecord(nodeName);
				record.setValue(outputNode, list);
			} else {
				context.setValue(outputNode, list);
			}
		} catch (final BaseException e) {
			if (exceptionFlag) {
				throw e;
			} else {
				log.warn("没有找到记录集", e);
			}
		}
	}

	/**
	 * 增加XML的记录
	 * 
	 * @param path
	 *            记录的路径名
	 * @param filterData
	 *            填入数据的过滤参数
	 * @param inputData
	 *            填入的数据
	 * @throws BaseException
	 */
	public void addRecord(String path, DataBus filterData, DataBus inputData) throws BaseException {
		// An empty path fills the root record from inputData, creating the data tree if nothing
		// was parsed.
		if (path == null || path.length() == 0) {
			if (data == null) {
				data = new HashDataBus();
			}
			currentNode = docType.getRoot();
			setNodeValue(currentNode, inputData, data);
			// 修改标志
			modifyFlag = true;
			return;
		}

		// 查找附加节点
		String[] name = StringUtil.split(path, '/');
		// crtFlag true creates missing single-record ancestors, but repeated ones must already
		// hold a record matching the key.
		DataBus parentNode = findRecord(name, name.length - 1, filterData, true); // 缺记录自动创建
		if (parentNode == null) {
			throw ErrCodes.XML_ELEMENT_NOFOUND.exception(path);
		}
		// 查找次终端节点
		Element pnode;
		// The parent element is looked up by name across the whole DTD, with any :key removed; a
		// one-segment path hangs from the root.
		if (name.length > 1) {
			String pnodeName = name[name.length - 2];
			int ptr = pnodeName.indexOf(":");
			if (ptr > 0) {
				pnodeName = pnodeName.substring(0, ptr);
			}

			pnode = docType.getElement(pnodeName);
			if (pnode == null) {
				throw ErrCodes.XML_ELEMENT_NOFOUND.exception(pnodeName);
			}

		} else { // 根节点
			pnode = docType.getRoot();
		}

		// 终端节点
		String keyName = null;
		// On the last segment, a :key names the field used to find an existing record to update.
		String nodeName = name[name.length - 1];
		int ptr = nodeName.indexOf(":");
		if (ptr > 0) {
			keyName = nodeName.substring(ptr + 1);
			nodeName = nodeName.substring(0, ptr);
		}

		Element node = pnode.getChildren(nodeName);
		if (node == null) {
			throw ErrCodes.XML_ELEMENT_NOFOUND.exception("[" + pnode.getName() + "][" + nodeName + "]");
		}

		// A single record is reused if present and created otherwise; repeated records go through
		// the keyed upsert below.
		if (pnode.getSingleFlag(nodeName) == true) { // 单记录
			DataBus dest = parentNode.getOrCreateRecord(nodeName);
			setNodeValue(node, inputData, dest);
		} else {
			addRecord(parentNode, inputData, node, keyName);
		}

		// 修改标志
		modifyFlag = true;
	}

	/**
	 * 增加新的记录
	 * 
	 * @param parentNode
	 * @param inputData
	 * @param node
	 * @param keyName
	 * @throws BaseException
	 */
	protected void addRecord(DataBus parentNode, DataBus inputData, Element node, String keyName) throws BaseException {
		DataBus dest;
		// Without a key, every call appends a new record. With a key, a record whose key field
		// equals inputData's value is updated in place; if the recordset or record lookup throws
		// BaseException, a new record is appended instead.
		if (keyName == null) {
			dest = parentNode.addRecord(node.getName());
		} else {
			try {
				String keyValue = inputData.getValue(keyName);
				Recordset list = parentNode.getRecordset(node.getName());
				dest = list.get(keyName, keyValue);
			} catch (final BaseException e) {
				log.info("增加记录:" + node.getName());
				dest = parentNode.addRecord(node.getName());
			}
		}
		setNodeValue(node, inputData, dest);
	}

	/**
	 * 增加想要的XML记录
	 * 
	 * @param path
	 *            增加的节点路径
	 * @param context
	 *            业务交易环境
	 * @param filterNode
	 *            过滤参数所在的节点名
	 * @param inputNode
	 *            输入数据所在的节点名
	 * @throws BaseException
	 */
	public void addRecord(String path, TxnContext context, String filterNode, String inputNode) throws BaseException {
		try {
			// Filter and input data are both the first records of their nodes; failures are
			// rethrown only when exceptionFlag is set and are not logged otherwise.
			DataBus filterData = getInputData(context, filterNode);
			DataBus inputData = getInputData(context, inputNode);
			addRecord(path, filterData, inputData);

		} catch (final BaseException e) {
			if (exceptionFlag) {
				throw e;
			}
		}
	}

	/**
	 * 设置到记录集中
	 * 
	 * @param path
	 * @param filterData
	 * @param list
	 * @throws BaseException
	 */
	public void setRecordset(String path, DataBus filterData, Recordset list) throws BaseException {
		String[] name = StringUtil.split(path, '/');
		// Missing single-record parents are created, and the last segment names the field that
		// receives list, replacing its previous value.
		DataBus result = findRecord(name, name.length - 1, filterData, true);

		String nodeName = name[name.length - 1];
		result.setValue(nodeName, list);
		modifyFlag = true;
	}

	/**
	 * 修改XML中指定记录的值
	 * 
	 * @param path
	 * @param filterData
	 * @param inputData
	 * @throws BaseException
	 */
	public void updateRecord(String path, DataBus filterData, DataBus inputData) throws BaseException {
		DataBus result;
		// currentNode must describe result, so the empty-path branch resets it to the root to pair
		// with data.
		if (path == null || path.length() == 0) { // 记录
			currentNode = docType.getRoot();
			result = data;
		} else {
			String[] name = StringUtil.split(path, '/');
			result = findRecord(name, name.length, filterData, false);
		}
		// Only declared fields are overwritten; a leaf missing from inputData keeps its old value.
		setNodeValue(currentNode, inputData, result);
		modifyFlag = true;
	}

	/**
	 * 修改XML中指定记录的值
	 * 
	 * @param path
	 * @param context
	 * @param filterNode
	 * @param inputNode
	 * @throws BaseException
	 */
	public void updateRecord(String path, TxnContext context, String filterNode, String inputNode) throws BaseException {
		try {
			DataBus filterData = getInputData(context, filterNode);
			// Input comes from context.getRecord, not from the first record of getInputData as in
			// the add wrapper.
			DataBus inputData = context.getRecord(inputNode);
			updateRecord(path, filterData, inputData);
		} catch (final BaseException e) {
			if (exceptionFlag) {
				throw e;
			}
		}
	}

	/**
	 * 删除指定节点XML的记录
	 * 
	 * @param path
	 *            要删除的节点路径
	 * @param filterData
	 *            过滤参数
	 * @throws BaseException
	 */
	public void deleteRecord(String path, DataBus filterData) throws BaseException {
		// 需要删除的记录
		String[] name = StringUtil.split(path, '/');
		// Stops at the parent; the last segment must carry a :key, or XML_KEYNAME_NOFOUND is
		// raised after the parent lookup.
		DataBus result = findRecord(name, name.length - 1, filterData, false);

		// 记录最后節點
		String keyName = null; // 过滤数值的索引名称
		String nodeName = null; // 节点名称
		int ptr = name[name.length - 1].indexOf(":");
		if (ptr > 0) {
			nodeName = name[name.length - 1].substring(0, ptr);
			keyName = name[name.length - 1].substring(ptr + 1);
			String filterValue = filterData.getValue(keyName);
			if (filterValue == null) {
				throw ErrCodes.DATABUS_DATA_NOTFOUND1.exception(name[name.length - 1]);
			}

			if (keyName.startsWith("index")) {
				// The element is found by name across the whole DTD rather than as a child of the
				// parent, and it decides whether an index key is positional, as in findRecord.
				Element node = docType.getElement(nodeName);
				if (node.isSubNode(keyName) == false) {
					int index = Integer.parseInt(filterValue);
					DataBusUtil.remove(result, nodeName, index);
				} else {
					DataBusUtil.remove(result, nodeName, keyName, filterValue);
				}
			} else {
				DataBusUtil.remove(result, nodeName, keyName, filterValue);
			}
		} else {
			throw ErrCodes.XML_KEYNAME_NOFOUND.exception(name[name.length - 1]);
		}

		modifyFlag = true;
	}

	/**
	 * 删除指定节点XML的记录
	 * 
	 * @param path
	 * @param context
	 * @param filterNode
	 * @throws BaseException
	 */
	public void deleteRecord(String path, TxnContext context, String filterNode) throws BaseException {
		try {
			DataBus filterData = getInputData(context, filterNode);
			// When exceptionFlag is false, the failure is dropped without logging.
			deleteRecord(path, filterData);
		} catch (final BaseException e) {
			if (exceptionFlag) {
				throw e;
			}
		}
	}

}
