/*
 * Models one DTD element declaration for validation: its name, attributes, child element names
 * with their optionality markers, and flags for empty, text-only and leaf content. DtdParser first
 * fills the names, flags and attributes, then calls linkChildren with the full element array. That
 * call fills children so that children[i] is the Element named childrenNames[i], and
 * getChildren(String) relies on that index match. isSubNode and getSingleFlag answer what a node
 * may contain without needing the linked objects.
 */
package com.evmeto.framework.component.xml.dtd;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;

import java.util.HashMap;

/**
 * 类描述：DTD文件的节点定义 <br>
 */
public class Element
{

	/** 日志记录器 **/
	protected static final LOG log = LogFactory.getLogger(Element.class.getName());

	/**
	 * 节点名称
	 */
	private String name = null;
	
	/**
	 * 节点的属性列表
	 */
	private AttList[] attributeList = null;
	
	/**
	 * 各个子节点的名称列表
	 */
	private String[] childrenNames = null;
	
	/**
	 * 各个子节点的对象列表
	 */
	private Element[] children = null;
	
	/**
	 *  子节点的单个性质，"*" 和 "+" 表示可以有多个
	 */
	private HashMap<String, String> singleFlag = new HashMap<String, String>();
	
	/**
	 * 是否是空节点
	 */
	private boolean hasEmptyContentSpec = false;
	
	/**
	 * 判断此节点是否时叶子节点（没有子节点或者属性列表）
	 */
	private boolean leafNode = false;
	
	/**
	 * 子节点是否是只有文本内容节点，ex：<title>XXXXXX</title>
	 */
	private boolean cdata = false;

	public Element()
	{
		super();
	}
	
	
	/**
	 * @return 节点名称
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @param name 节点名称
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * @return 节点的属性列表
	 */
	public AttList[] getAttributeList()
	{
		return attributeList;
	}
	
	/**
	 * @param attributeList 节点的属性列表
	 */
	public void setAttributeList(AttList[] attributeList)
	{
		this.attributeList = attributeList;
	}
	
	/**
	 * @return 各个子节点的名称列表
	 */
	public String[] getChildrenNames()
	{
		return childrenNames;
	}
	
	/**
	 * @param childrenNames 各个子节点的名称列表
	 */
	public void setChildrenNames(String[] childrenNames)
	{
		this.childrenNames = childrenNames;
	}
	
	
	/**
	 * @return 各个子节点的对象列表
	 */
	public Element[] getChildren()
	{
		return children;
	}
	
	/**
	 * @param children 各个子节点的对象列表
	 */
	public void setChildren(Element[] children)
	{
		this.children = children;
	}
	
	
	/**
	 * 根据子节点名称取得子节点Element对象
	 * @param elementName 子节点名称
	 * @return Element 子节点Element对象
	 */
	public Element getChildren(String elementName)
	{
		// The index of the matching name selects the linked child, so linkChildren must have run
		// first.
		if (childrenNames == null)
		{
			return null;
		}
		for (int ii = 0; ii < childrenNames.length; ii++)
		{
			if (childrenNames[ii].compareTo( elementName) == 0)
				return children[ii];
		}
		// A name not among the child names is logged as an error and gives null; a listed name
		// that linking could not resolve also gives null.
		log.error("没有找到节点：" + elementName);
		
		return null;
	}


	/**
	 * 根据节点名称取得是否有此子节点
	 * @param nodeName 子节点名称
	 * @return boolean true-有此子节点
	 */
	public boolean isSubNode(String nodeName)
	{
		// Child element names are checked first, then attribute names, so true means the name may
		// appear either as a nested element or as an attribute.
		if(childrenNames != null){
			for (int ii=0; ii<childrenNames.length; ii++)
			{
				if (childrenNames[ii].compareTo( nodeName) == 0)
					return true;
			}
		}
		
		if(attributeList != null){
			
			for(int ii=0; ii<attributeList.length; ii++){
				
				String attrName = attributeList[ii].getName();
				if( attrName.compareTo( nodeName) == 0)
					return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * 取得子节点的单个性质map
	 * @return 子节点的单个性质map
	 */
	public HashMap<String, String> getSingleFlag()
	{
		return singleFlag;
	}

	/**
	 * 设定子节点的单个性质map
	 * @param singleFlag 子节点的单个性质map
	 */
	public void setSingleFlag(HashMap<String,String> singleFlag)
	{
		// The given map is stored as passed and replaces the empty default.
		this.singleFlag = singleFlag;
	}


	
	/**
	 * 根据节点名称取得此子节点的单个性质
	 * @param elementName 子节点名称
	 * @return true-此子节点只有单个 false-有多个
	 */
	public boolean getSingleFlag(String elementName)
	{
		String option = singleFlag.get(elementName);
		
		// "*" and "+" allow repeats and give false; any other marker, such as "?", gives true.
		if( option.compareTo("*") == 0 || option.compareTo("+") == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * @return 是否是空节点
	 */
	public boolean isEmptyContentSpec()
	{
		return hasEmptyContentSpec;
	}

	/**
	 * @param hasEmptyContentSpec 是否是空节点
	 */
	public void setEmptyContentSpec(boolean hasEmptyContentSpec)
	{
		this.hasEmptyContentSpec = hasEmptyContentSpec;
	}


	/**
	 * @return 判断此节点是否时叶子节点（没有子节点或者属性列表）
	 */
	public boolean isLeafNode()
	{
		// Stays false until linkChildren has run.
		return leafNode;
	}


	/**
	 * @return 子节点是否是只有文本内容节点，ex：<title>XXXXXX</title>
	 */
	public boolean isCdata()
	{
		return cdata;
	}


	/**
	 * @param cdata 子节点是否是只有文本内容节点，ex：<title>XXXXXX</title>
	 */
	public void setCdata(boolean cdata)
	{
		this.cdata = cdata;
	}


	/**
	 * 设置此节点的下级节点
	 * @param elements 节点的列表
	 */
	public void linkChildren( Element[] elements)
	{
		// An element with child names is never a leaf, and neither is one with only attributes;
		// only an element with neither becomes a leaf.
		if( this.childrenNames != null){
			
			children = new Element[childrenNames.length];
			
			if(elements != null){
				for(int ii=0; ii<childrenNames.length; ii++ ){
					// A child name missing from elements leaves null in its slot; when elements is
					// null, every slot stays null.
					children[ii] = getElement( elements, childrenNames[ii]);
				}
			}
			
			leafNode = false;
		}
		else if(this.attributeList != null){
			
			leafNode = false;
		}else {
			leafNode = true;
		}
	}

	/**
	 * 根据节点名称取得Element对象
	 * @param elementName 节点名称
	 * @return Element 节点Element对象
	 */
	private Element getElement( Element[] elements, String elementName)
	{
		// Linear search that returns the first Element whose name matches exactly.
		for (int ii = 0; ii < elements.length; ii++)
		{
			if (elements[ii].getName().compareTo( elementName) == 0)
				return elements[ii];
		}
		
		return null;
	}
}
