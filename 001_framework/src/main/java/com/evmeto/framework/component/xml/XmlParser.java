package com.evmeto.framework.component.xml;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.HashDataBus;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * XML文件解析服务<br>
 * <br>
 * 输入XML文件名或DTD文件名均为相对目录地址，起点为：<br>
 * fileName<br>
 * /fileName<br>
 * ./fileName<br>
 * ../../default/fileName<br>
 * pkg/fileName<br>
 */
public class XmlParser implements XmlFileType {
	/**
	 * Shared by all instances; used here only to warn when a DTD file cannot be found.
	 */
	protected static final LOG log = LogFactory.getLogger(XmlParser.class
			.getName());

	/**
	 * Replaced by a fresh HashDataBus on every stream or byte parse, so it holds only the most
	 * recent result.
	 */
	private DataBus dataBus = null;

	/**
	 * Holds a resolved location (resource URL string, absolute path or bundle-relative name), or
	 * null when there is no DTD.
	 */
	private String dtdFile = null;

	/**
	 * Recreated on every parse; exposes the processor used for the last parse.
	 */
	private XmlSource driver = null;

	/**
	 * Switched to "html" by parserFile(String) for .html, .htm and .jsp names and never switched
	 * back, so a reused parser keeps that type.
	 */
	private String fileType = TYPE_XML;

	/** 当前编码 */
	private String encoding = Config.getInstance().getCharsetName();

	/** 是否使用验证 */
	private boolean isValidate = false;

	/** XML最大长度 */
	public final static long MAX_XML_FILE_LENGTH = 1024 * 1024 * 5;

	/**
	 * Equivalent to passing no DTD, so dtdFile stays null and nothing is logged.
	 */
	public XmlParser() {
		this(null);
	}

	/**
	 * 构造XML解析器
	 * 
	 * @param dtdFile
	 *            DTD文件名
	 */
	public XmlParser(String dtdFile) {
		super();
		setDtdFile(dtdFile);
	}

	/**
	 * 设置验证DTD文件
	 * 
	 * @param dtdFile
	 *            DTD文件名
	 */
	public void setDtdFile(String dtdFile) {
		// Null or empty clears any DTD set before, rather than keeping it.
		if (dtdFile == null || dtdFile.length() == 0) {
			this.dtdFile = null;
			return;
		}
		// The class path is tried first; a leading "/" resolves from the class-path root,
		// otherwise relative to this class's package.
		URL url = getClass().getResource(dtdFile);
		if (url != null) {
			this.dtdFile = url.toString();
			// An OSGi bundleresource URL is not passed on as is; the original relative name is
			// kept instead.
			if (this.dtdFile.startsWith("bundleresource://")) {
				this.dtdFile = dtdFile;
			}
			return;
		}
		// Falls back to a file-system path relative to the working directory.
		File fp = new File(dtdFile);
		if (fp.exists()) {
			this.dtdFile = fp.getAbsolutePath();
		} else {
			// A missing DTD only logs a warning; callers can tell by getDtdFile() returning null.
			this.dtdFile = null;
			log.warn("没有找到DTD文件：" + dtdFile);
		}
	}

	/**
	 * 获取当前DTD文件名
	 * 
	 * @return DTD文件名
	 */
	public String getDtdFile() {
		return dtdFile;
	}

	/**
	 * 设置XML数据文件类型(xml | html)
	 * 
	 * @param fileType
	 *            文件类型
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * 设置文件字符编码
	 * 
	 * @param encoding
	 *            字符编码
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * @return the isValidate
	 */
	public boolean isValidate() {
		return isValidate;
	}

	/**
	 * 设置是否使用验证
	 * 
	 * @param isValidate
	 *            是否验证
	 */
	public void setValidate(boolean isValidate) {
		this.isValidate = isValidate;
	}

	/**
	 * 获取当前解析结果
	 * 
	 * @return 解析结果
	 */
	public DataBus getDataBus() {
		return dataBus;
	}

	/**
	 * 获取当前XML处理器
	 * 
	 * @return XML处理器
	 */
	public XmlSource getXmlSource() {
		return driver;
	}

	/**
	 * 解析当前更新内容
	 * 
	 * @param fileName
	 *            XML文件名
	 * @return 解析结果
	 * @throws BaseException
	 *             解析出错
	 */
	public DataBus parserFile(String fileName) throws BaseException {
		// 文件不得太大
		String xFileName = FileUtil.getFullName(fileName);
		// The size limit is checked only when the resolved full name exists on disk; class-path
		// resources are read with no size check.
		File xFile = new File(xFileName);
		if (xFile.exists()) {
			// 1024 * 1024 * 5 = 5,242,880 bytes; a file of exactly that size is still accepted.
			if (xFile.length() > MAX_XML_FILE_LENGTH) {
				throw ErrCodes.XML_PARSER_ERROR2.exception("文件[" + fileName
						+ "]太大，为了系统稳定行，请另行处理");
			}
		}

		// Only the suffix is tested, and case matters, so "PAGE.HTML" stays type xml.
		if (fileName.endsWith(".html") || fileName.endsWith(".htm")
				|| fileName.endsWith(".jsp")) {
			fileType = TYPE_HTML;
		}

		// 检查文件是否存在
		InputStream is = null;
		// The not-found exception is thrown inside this try so that it also gets the context
		// message added.
		try {
			is = FileUtil.getResourceAsStream(fileName);
			if (is == null) {
				throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
			}
		} catch (BaseException e) {
			e.addMessage("解析文件[" + fileName + "]时错误");
			throw e;
		}

		// XML文件解析
		try {
			parser(is);
		} catch (BaseException e) {
			e.addMessage("解析文件[" + fileName + "]时错误");
			throw e;
		} finally {
			// The stream is closed even when parsing fails; a close failure throws from finally
			// and hides the parse exception.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				throw ErrCodes.FILE_CLOSE_ERROR.exception(fileName, e);
			}
		}
		
		return dataBus;
	}

	/**
	 * 解析当前更新内容
	 * 
	 * @param fileName
	 *            XML文件地址
	 * @return 解析结果
	 * @throws BaseException
	 *             解析出错
	 */
	public DataBus parserFile(URL fileName) throws BaseException {
		// 检查文件是否存在
		try {
			// Only file: URLs convert to a File; a jar: or http: URL is read from its stream.
			URI fileUri = new URI(fileName.toString());
			if (!"file".equals(fileUri.getScheme())) {
				try (InputStream is = fileName.openStream()) {
					parser(is);
				}
				return dataBus;
			}
			File file = new File(fileUri);
			parser(file);
		} catch (URISyntaxException | IOException e) {
			throw ErrCodes.XML_PARSER_ERROR.exception(fileName.toString(), e);
		} catch (BaseException e) {
			e.addMessage("解析文件[" + fileName.toString() + "]时错误");
			throw e;
		}

		return dataBus;
	}

	/**
	 * 解析类路径下文件
	 * 
	 * @param fileName
	 *            类路径下的文件名
	 * @return 解析结果
	 * @throws BaseException
	 *             解析出错
	 */
	public DataBus parserUrlFile(String fileName) throws BaseException {
		URL fileUrl = getClass().getResource(fileName);
		if (fileUrl == null) {
			// Only used to build a readable path for the error message.
			fileUrl = getClass().getResource("/");
			throw ErrCodes.XML_PARSER_ERROR.exception(fileUrl.getFile()
					+ fileName);
		}

		// XML文件解析
		try {
			URI fileUri = new URI(fileUrl.toString());
			// A resource packed inside a jar has no File, so it is read from its stream.
			if (!"file".equals(fileUri.getScheme())) {
				try (InputStream is = fileUrl.openStream()) {
					parser(is);
				}
				return dataBus;
			}
			File file = new File(fileUri);
			parser(file);
		} catch (URISyntaxException | IOException e) {
			throw ErrCodes.XML_PARSER_ERROR.exception(fileUrl.toString(), e);
		} catch (BaseException e) {
			e.addMessage("解析文件[" + fileName + "]时错误");
			throw e;
		}

		return dataBus;
	}

	/**
	 * 解析当前更新内容
	 * 
	 * @param doc
	 *            XML数据或XML文件名
	 * @return 解析结果
	 * @throws BaseException
	 *             解析出错
	 */
	public DataBus parser(String doc) throws BaseException {
		// Null or empty input parses nothing and returns whatever the last parse left, null for a
		// new parser.
		if (doc != null && doc.length() != 0) {
			// Any text not starting with '<' is taken as a file name; XML with leading whitespace
			// or a BOM would be treated as a path.
			if (doc.charAt(0) != '<') {
				parserFile(doc);
			} else {
				// 按默认Charset编码
				try {
					// Encoded with this parser's encoding, which the processor reads it with.
					byte[] val = doc.getBytes(encoding);
					parser(val);
				} catch (UnsupportedEncodingException e) {
					throw ErrCodes.CHARSET_ERROR1.exception(encoding, e);
				}
			}
		}
		return dataBus;
	}

	/**
	 * 解析当前更新内容
	 * 
	 * @param doc
	 *            XML内容
	 * @return 解析结果
	 * @throws BaseException
	 *             解析出错
	 */
	public DataBus parser(File doc) throws BaseException {
		// 文件不得太大
		if (doc.length() > MAX_XML_FILE_LENGTH) {
			throw ErrCodes.XML_PARSER_ERROR2.exception("文件["
					+ doc.getName() + "]太大，为了系统稳定行，请另行处理");
		}

		FileInputStream is = null;
		try {
			is = new FileInputStream(doc);
		} catch (FileNotFoundException e) {
			// The file is opened only after the size check; a missing file reports zero length and
			// so passes it.
			throw ErrCodes.XML_PARSER_ERROR.exception(doc.getName(), e);
		}
		try {
			parser(is);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				throw ErrCodes.FILE_CLOSE_ERROR.exception(doc.getName(), e);
			}
		}
		return dataBus;
	}

	/**
	 * 通过输入流解析
	 * 
	 * @param is
	 *            输入流
	 * @return 数据内容
	 * @throws BaseException
	 */
	public DataBus parser(InputStream is) throws BaseException {
		// The stream is not size-checked here; only the File and byte[] forms enforce the limit.
		if (is == null) {
			throw ErrCodes.XML_PARSER_ERROR2.exception("输入流为空");
		}
		// Settings are copied to the processor before every parse, so setters called after a parse
		// affect only the next one.
		dataBus = new HashDataBus();
		driver = XmlSource.getInstnace();
		driver.setFileType(fileType);
		driver.setEncoding(encoding);
		driver.setValidate(isValidate);
		driver.parser(dataBus, is, dtdFile);
		return dataBus;
	}

	/**
	 * 解析XML数据流
	 * 
	 * @param doc
	 *            XML数据流
	 * @return 数据内容
	 * @throws BaseException
	 *             解析错误
	 */
	public DataBus parser(byte[] doc) throws BaseException {
		// 文件不得太大
		if (doc.length > MAX_XML_FILE_LENGTH) {
			throw ErrCodes.XML_PARSER_ERROR2.exception("文件太大，为了系统稳定行，请另行处理");
		}

		dataBus = new HashDataBus();
		driver = XmlSource.getInstnace();
		driver.setFileType(fileType);
		driver.setEncoding(encoding);
		driver.setValidate(isValidate);
		driver.parser(dataBus, doc, dtdFile);
		return dataBus;
	}

	/**
	 * Null or empty name gives null, not an exception.
	 */
	public static DataBus parserXmlFile(String fileName) throws BaseException {
		if (fileName == null || fileName.length() == 0) {
			return null;
		}

		XmlParser xp = new XmlParser();
		return xp.parserFile(fileName);
	}

	/**
	 * No DTD and no validation; the default encoding from Config is used.
	 */
	public static DataBus parserXmlFile(File file) throws BaseException {
		XmlParser xp = new XmlParser();
		return xp.parser(file);
	}

	public static DataBus parserXmlFile(InputStream is) throws BaseException {
		return parserXmlFile(is, null, Config.getInstance().getCharsetName());
	}

	/**
	 * 装载一个XML文件
	 * 
	 * @param fileName
	 *            XML文件名
	 * @param dtdFileName
	 *            DTD文件名
	 * @return 数据内容
	 */
	public static DataBus parserXmlFile(String fileName, String dtdFileName)
			throws BaseException {
		return parserXmlFile(fileName, dtdFileName, Config.getInstance()
				.getCharsetName());
	}

	/**
	 * 解析XML数据流
	 * 
	 * @param file
	 *            XML文件
	 * @param dtdFileName
	 *            DTD文件名
	 * @return 数据内容
	 */
	public static DataBus parserXmlFile(File file, String dtdFileName)
			throws BaseException {
		return parserXmlFile(file, dtdFileName, Config.getInstance()
				.getCharsetName());
	}

	/**
	 * 解析XML数据流
	 * 
	 * @param is
	 *            输入流
	 * @param dtdFileName
	 *            DTD文件名
	 * @return 数据内容
	 * @throws BaseException
	 */
	public static DataBus parserXmlFile(InputStream is, String dtdFileName)
			throws BaseException {
		return parserXmlFile(is, dtdFileName, Config.getInstance()
				.getCharsetName());
	}

	/**
	 * 装载一个XML文件
	 * 
	 * @param fileName
	 *            XML文件名
	 * @param dtdFileName
	 *            DTD文件名
	 * @param encoding
	 *            XML字符集
	 * @return 数据内容
	 * @throws BaseException
	 */
	public static DataBus parserXmlFile(String fileName, String dtdFileName,
			String encoding) throws BaseException {
		if (fileName == null || fileName.length() == 0) {
			return null;
		}

		// Validation is turned on exactly when the DTD was resolved; an unresolved DTD silently
		// turns it off.
		XmlParser xp = new XmlParser(dtdFileName);
		String dtdFile = xp.getDtdFile();
		if (dtdFile == null) {
			xp.setValidate(false);
		} else {
			xp.setValidate(true);
		}
		xp.setEncoding(encoding);

		return xp.parserFile(fileName);
	}

	/**
	 * 解析XML数据流
	 * 
	 * @param file
	 *            XML文件
	 * @param dtdFileName
	 *            DTD文件名
	 * @param encoding
	 *            XML字符集
	 * @return 数据内容
	 * @throws BaseException
	 */
	public static DataBus parserXmlFile(File file, String dtdFileName,
			String encoding) throws BaseException {
		XmlParser xp = new XmlParser(dtdFileName);
		xp.setEncoding(encoding);
		String dtdFile = xp.getDtdFile();
		if (dtdFile == null) {
			xp.setValidate(false);
		} else {
			xp.setValidate(true);
		}

		return xp.parser(file);
	}

	/**
	 * 解析XML数据流
	 * 
	 * @param is
	 *            输入流
	 * @param dtdFileName
	 *            DTD文件名
	 * @param encoding
	 *            XML字符集
	 * @return 数据内容
	 * @throws BaseException
	 */
	public static DataBus parserXmlFile(InputStream is, String dtdFileName,
			String encoding) throws BaseException {
		// A null stream gives null here, unlike the instance parser(InputStream), which throws.
		if (is == null) {
			return null;
		}

		XmlParser xp = new XmlParser(dtdFileName);
		String dtdFile = xp.getDtdFile();
		if (dtdFile == null) {
			xp.setValidate(false);
		} else {
			xp.setValidate(true);
		}
		xp.setEncoding(encoding);

		return xp.parser(is);
	}
}
