/*
 * Turns a DTD file into the framework's Element model held by DtdDocument. parserFile runs the
 * matra parser on a DtdFile built from the stored file name and converts each element type into an
 * Element with its child names, optionality and attributes. It then links every Element to its
 * child Elements, stores the array, picks the root, and sets the signature flag when an element
 * named "signature" exists. Parser errors surface as a BaseException carrying the file name.
 */
package com.evmeto.framework.component.xml.dtd;

import com.conradroche.matra.decl.Attribute;
import com.conradroche.matra.decl.DocType;
import com.conradroche.matra.decl.ElementType;
import com.conradroche.matra.dtdparser.DTDParser;
import com.conradroche.matra.exception.DTDException;
import com.conradroche.matra.io.DTDSource;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 类描述：DTD分析类 <br>
 */
public class DtdParser extends DtdDocument
{
	public DtdParser()
	{
		super();
	}

	@Override
	public void parserFile() throws BaseException
	{
		DocType docType;
		try {
			// 读取DTD校验文件
			DTDSource dtdSource = new DtdFile(this.getFileName());
			// 创建DTD分析实例
			DTDParser parser = new DTDParser();
			// 执行DTD分析
			parser.parse(dtdSource);
			// 取得DTD分析结果
			docType = parser.getDocType();
		} catch (DTDException e) {
			throw ErrCodes.DTD_PARSER_ERROR1.exception(this.getFileName(), e);
		}
        int no = 0;
        Hashtable<Object, ElementType> elements = docType.getElementList();
        Enumeration<ElementType> list = elements.elements();
        // The array is sized from the hashtable, so the enumeration fills each slot once; order
        // follows the hashtable, not the DTD text.
        Element[] elementList = new Element[elements.size()];
        
        while(list.hasMoreElements()){
        	
        	elementList[no++] = this.createElement(list.nextElement());
        }
        
        // 设置各个节点的子节点对象
        for (int ii=0; ii<elementList.length; ii++ ){
        	
        	// Linking runs only after every Element exists, since a child may be declared after
        	// its parent.
        	elementList[ii].linkChildren(elementList);
        }
        
        // The elements must be stored before setRootName, which finds the root Element by
        // searching this array.
        this.setElements(elementList);
        Enumeration<String> rootNames = docType.getRootElements();
        // 设置根节点
        if(rootNames != null && rootNames.hasMoreElements()){
        	
        	// Only the first root name reported by the parser is used.
        	this.setRootName(rootNames.nextElement());
        }
        
        Element e = this.getElement("signature");
        if ( e != null)
        	this.setSignature(true);
	}
	
	private Element createElement( ElementType elementType){
		
		Element e = new Element();
        
		int len = 0;
        String[] childrenNames = elementType.getChildrenNames();
        // The parser's empty-content flag is kept unless a #PCDATA child is found, which marks the
        // element as holding text.
        boolean isEmptyContent = elementType.isEmptyContentModel();
        
        // 设置子节点信息
        if ( childrenNames != null && childrenNames.length != 0){
        	
        	for(String name : childrenNames){
        		if( name.compareTo("#PCDATA") != 0){
        			
        			len ++;
            	}else{
            		
            		isEmptyContent = false;
            	}
        	}
        }
        
        // 设置节点是否有子节点
        e.setEmptyContentSpec(isEmptyContent);
        
        // With no element children this is a text or empty node; a leading ':' on its name is
        // stripped and marks it as cdata.
        if (len ==0 ){
        	String name = elementType.getName();
        	if(name.charAt(0) == ':'){
        		
        		e.setName(name.substring(1));
        		e.setCdata(true);
        	}else{
        		
        		e.setName(name);
        	}
        } else {
        	
        	e.setName(elementType.getName());
        	
        	HashMap<String, String> singleFlag = new HashMap<String, String>();
        	int n = 0;
        	String[] nodeNames = new String[len]; 
        	for(String name : childrenNames){
        		if( name.compareTo("#PCDATA") != 0){
        			// For example, children {"#PCDATA", "title", ":note"} give len 2 and nodeNames
        			// ["title", "note"]; optionality is looked up with the raw name but stored
        			// under the stripped one.
        			String nodeName = name.charAt(0) == ':' ? name.substring(1) : name;
        			nodeNames[n++] = nodeName ;
        			String option = elementType.getChildOptionality(name);
        			singleFlag.put(nodeName, option);
            	}
        	}
        	
        	e.setChildrenNames(nodeNames);
    		e.setSingleFlag(singleFlag);
        }
        
        
        int attrNo = 0;
        // 设置节点属性信息
        if ( elementType.getAttList() != null)
        {
        	Vector<Attribute> v = elementType.getAttList().getAttribs();
        	if( v != null && v.size() > 0)
        	{
                // One AttList per declared attribute, filled in Vector order.
                AttList[] attList = new AttList[v.size()];
            	
                Enumeration<Attribute> list = v.elements();
                while(list.hasMoreElements()){
                	
                	attList[attrNo++] = createAttList(list.nextElement());
                }

        		e.setAttributeList( attList);
        	}
        }
        
		return e;
	}
	
	
	private AttList createAttList( Attribute attr )
	{
		AttList a = new AttList();
		
		a.setName(attr.getAttributeName());
		a.setAttType( attr.getAttType());
		a.setDataType( attr.getDataType());
		a.setDefaultValue(attr.getDefaultValue());
		a.setEnumeration(attr.getEnumeratedValues());
		a.setOptionality(attr.getOptionality());
		
		return a;
	}
	
}
