package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.xml.dtd.DtdDocument;
import com.evmeto.framework.component.xml.plugin.XmlPlugin;
import com.evmeto.framework.exception.BaseException;

import java.io.InputStream;

/**
 * XML文件处理<br>
 * 
 */
public abstract class XmlSource {
	// 文件类型
	protected String fileType = "xml";

	// 当前编码
	protected String encoding = Config.getInstance().getCharsetName();

	// 是否使用验证
	protected boolean isValidate = false;

	/**
	 * 获取XML处理器
	 * 
	 * @return XML处理器
	 */
	public static XmlSource getInstnace() {
		// A new processor is made on each call, so no parse state is shared between parsers.
		return new XmlPlugin();
	}

	/**
	 * 获取文件类型
	 * 
	 * @return 文件类型
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * 设置XML数据文件类型(xml | html)
	 * 
	 * @param fileType
	 *            文件类型
	 */
	public void setFileType(String fileType) {
		// The shown callers pass "xml" or "html"; other values are passed through unchecked.
		this.fileType = fileType;
	}

	/**
	 * 获取XML数据流文件编码设置
	 * 
	 * @return 编码
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * 设置XML数据流文件编码<br>
	 * 
	 * @param encoding
	 *            编码
	 */
	public void setEncoding(String encoding) {
		// Defaults to the Config charset; it is taken from the parser's settings before each
		// parse.
		this.encoding = encoding;
	}

	/**
	 * @return the isValidate
	 */
	public boolean isValidate() {
		return isValidate;
	}

	/**
	 * @param isValidate
	 *            是否使用验证
	 */
	public void setValidate(boolean isValidate) {
		this.isValidate = isValidate;
	}

	/**
	 * 解析Xml文件
	 * 
	 * @param dataBus
	 *            数据集合
	 * @param doc
	 *            XML文件内容
	 * @param defaultDtdFileName
	 *            DTD名
	 * @throws BaseException
	 */
	public abstract void parser(DataBus dataBus, byte[] doc,
			String defaultDtdFileName) throws BaseException;

	/**
	 * 解析Xml文件
	 * 
	 * @param dataBus
	 *            数据集合
	 * @param doc
	 *            XML文件流
	 * @param defaultDtdFileName
	 *            DTD名
	 * @throws BaseException
	 */
	public abstract void parser(DataBus dataBus, InputStream doc,
			String defaultDtdFileName) throws BaseException;

	/**
	 * 编译实体信息
	 * 
	 * @param buffer
	 *            生成字符缓冲区
	 * @param docType
	 *            DTD文档
	 * @param bus
	 *            数据集合
	 * @param charsetName
	 *            XML声明中的字符集
	 * @throws BaseException
	 *             生成错误
	 */
	public abstract void create(StringBuilder buffer, DtdDocument docType,
			DataBus bus, String charsetName) throws BaseException;

	/**
	 * 编译实体信息
	 * 
	 * @param buffer
	 *            生成字符缓冲区
	 * @param docType
	 *            DTD文档
	 * @param bus
	 *            数据集合
	 * @param charsetName
	 *            XML声明中的字符集
	 * @param xmlHead
	 *            XML声明之后的文档头(代替DOCTYPE)
	 * @throws BaseException
	 *             生成错误
	 */
	public abstract void create(StringBuilder buffer, DtdDocument docType,
			DataBus bus, String charsetName, String xmlHead)
			throws BaseException;
}
