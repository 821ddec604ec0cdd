package com.evmeto.framework.component.xml.dtd;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述：DTD校验 <br>
 */
public abstract class DtdDocument 
{
	/** 日志记录器 **/
	protected static final LOG log = LogFactory.getLogger(DtdDocument.class.getName());

	/** Dtd对象列表 **/
	private static ConcurrentHashMap<String, DtdDocument> dtdDocuments;

	static
	{
		dtdDocuments = new ConcurrentHashMap<String, DtdDocument>();
	}
	
	/**
	 * Dtd 文件名
	 */
	private String fileName = null;
	
	/**
	 * 是否经过数字签名
	 */
	private boolean signature = false;
	
	/**
	 * 根节点的名称
	 */
	private String rootName = null;
	
	/**
	 * 根节点结构
	 */
	private Element root = null;
	
	/**
	 * 各个节点列表
	 */
	private Element[] elements = null;
	
	
	public DtdDocument()
	{
		super();
		
	}
	/**
	 * 取得Dtd文件的实例
	 * @return
	 * @throws BaseException 
	 */
	public static DtdDocument getInstance() throws BaseException{
		
		return new DtdParser();
	}
	
	
	/**
	 * 取得Dtd文件的实例
	 * @return
	 * @throws BaseException 
	 */
	public static DtdDocument getInstance(String dtdFileName) throws BaseException{
		
		// Parsed documents are cached per file name for the life of the class; a second call with
		// the same name returns the same shared instance without rereading the file.
		DtdDocument docType = dtdDocuments.get(dtdFileName);
		// 已经被分析过的话，就不再重复分析Dtd文件
		if(docType == null){
			
			// The get-then-put is not atomic, so two threads asking for the same new name may both
			// parse it; the later put wins and the earlier caller keeps its own copy.
			docType = getInstance();
			docType.parser(dtdFileName);
			// Only a document whose parse returned without an exception is cached; a failing file
			// is parsed again on the next request.
			dtdDocuments.put(dtdFileName, docType);
		}
		
		return docType;
	}

	
	/**
	 * 取得Dtd文件名
	 * @return dtdName Dtd文件名
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * 设置Dtd文件名
	 * @param dtdName Dtd文件名
	 */
	public void setFileName(String dtdName)
	{
		this.fileName = dtdName;
	}
	
	/**
	 * @return 是否经过数字签名
	 */
	public boolean isSignature()
	{
		return signature;
	}
	
	/**
	 * @param signature 是否经过数字签名
	 */
	public void setSignature(boolean signature)
	{
		this.signature = signature;
	}
	
	/**
	 * @return 根节点的名称
	 */
	public String getRootName()
	{
		return rootName;
	}
	
	/**
	 * @param rootName 根节点的名称
	 */
	public void setRootName(String rootName)
	{
		this.rootName = rootName;
		// Root lookup goes through the current element list, so setElements must be called before
		// this or the root stays null.
		this.root = getElement( rootName);
	}
	
	/**
	 * @return 根节点Element
	 */
	public Element getRoot()
	{
		return root;
	}
	
	/**
	 * @param root 根节点Element
	 */
	public void setRoot(Element root)
	{
		this.root = root;
	}
	
	/**
	 * @return 各个节点列表
	 */
	public Element[] getElements()
	{
		return elements;
	}
	
	/**
	 * @param elements 各个节点列表
	 */
	public void setElements(Element[] elements)
	{
		this.elements = elements;
	}
	
	
	
	/**
	 * 根据节点名称取得Element对象
	 * @param elementName 节点名称
	 * @return Element 节点Element对象
	 */
	public Element getElement(String elementName)
	{
		if (elements == null)
		{
			return null;
		}
		for (int ii = 0; ii < elements.length; ii++)
		{
			// Assumes every element has a non-null name; an element with a null name throws
			// NullPointerException here.
			if (elements[ii].getName().compareTo( elementName) == 0)
				return elements[ii];
		}
		
		return null;
	}
	
	/**
	 * 分析Dtd文件
	 * @param dtdFileName Dtd文件名
	 * @throws BaseException
	 */
	public void parser(String dtdFileName) throws BaseException
	{
		// The file name is stored before the null check, so a null call still clears any earlier
		// name.
		setFileName(dtdFileName);
		if (dtdFileName == null)
		{
			throw ErrCodes.FILE_NAME_ISNULL.exception();
		}
		
		parserFile();
	}
	
	/**
	 * 分析Dtd文件
	 * @throws BaseException 
	 */
	public abstract void parserFile() throws BaseException;
}
