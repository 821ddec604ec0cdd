/*
 * Converts XML text into a DataBus and writes a DataBus back out as XML shaped by a DtdDocument.
 * Input from a stream or byte array is wrapped in an InputSource, parsed by the Xerces DOMParser
 * with external DTD and entity loading switched off, and the first element's attributes and
 * children are copied into the DataBus. Runs of repeated simple children become a Recordset, and
 * elements with attributes or nested content become records through parserDetail. DOCTYPE nodes
 * seen while parsing are kept in docAttr, so create on the same instance after a parse reuses the
 * source's declaration; otherwise the header is built from the DtdDocument.
 */
package com.evmeto.framework.component.xml.plugin;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.component.xml.XmlSource;
import com.evmeto.framework.component.xml.XmlUtil;
import com.evmeto.framework.component.xml.dtd.AttList;
import com.evmeto.framework.component.xml.dtd.DtdDocument;
import com.evmeto.framework.component.xml.dtd.Element;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 解析XML文档的内容插件类
 * 
 * XML文件示例：
 * <pre> &lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?>
 * &lt;!DOCTYPE matter SYSTEM "matter.dtd">
 * &lt;matter xxx="org">
 * .... 
 * </matter>
 * </pre>
 * 
 * DTD文件示例：
 * <pre> &lt;!-- <!ELEMENT name (child,...)> -->
 * &lt;!ELEMENT matter (file,slide)>
 * &lt;!ATTLIST matter version CDATA "1.0">
 * ....
 * </pre>
 */
public class XmlPlugin extends XmlSource {
    private static final LOG log = LogFactory.getLogger(XmlPlugin.class.getName());
    /**
     * Xerces feature that, when false, stops the non-validating parser from fetching the DTD named
     * in the DOCTYPE.
     */
    protected static final String LOAD_EXTERNAL_DTD_FEATURE_ID = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
    /**
     * DOCTYPE nodes keyed by name, filled only while parsing and read by getDocTypeString; nothing
     * shown removes entries, so they build up over repeated parses on one instance.
     */
    private HashMap<String, DocumentType> docAttr = new HashMap<String,DocumentType>();
    
    public XmlPlugin(){
    	super();
    }
    
    /**
     * 解析XML对象(从输入流)
     * @param data  输出的数据 
     * @param is    输入流
     * @param dtdFile 文档格式定义
     * @throws BaseException 
     */
    @Override
    public void parser(DataBus data,InputStream is,String dtdFile) throws BaseException{
        InputSource sc = new InputSource(is);
        // The encoding inherited from XmlSource overrides the parser's own detection only when it
        // is set.
        if(encoding != null){
            sc.setEncoding(encoding);
        }
        parser(data,sc,dtdFile);
    }
    /**
     * 解析XML对象(从字节数组)
     * @param data  输出的数据
     * @param doc   xml数据
     * @param dtdFile 文档格式定义
     * @throws BaseException 
     */
    @Override
    public void parser(DataBus data,byte[] doc,String dtdFile) throws BaseException {
        ByteArrayInputStream in = new ByteArrayInputStream(doc);
        InputSource sc = new InputSource(in);
        if(encoding != null){
            sc.setEncoding(encoding);
        }
        // The try/finally closes the in-memory stream even when parsing throws.
        try{
        	parser(data,sc,dtdFile);
        }finally{
        	FileUtil.closeInputStream(in);
        }        
    }
    private void parser(DataBus data,InputSource sc,String dtdFile) throws BaseException {
        // The DTD path becomes the source's system id, which the parser uses as the base for
        // relative references; null or empty leaves it unset.
        if(dtdFile != null && dtdFile.length() != 0){
            sc.setSystemId(dtdFile);
        }
        Document doc = null;
        try {
            DOMParser domParser = new DOMParser();
            // A failure to set these features is only logged, and parsing goes on with the
            // parser's defaults.
            try{
            	//设置属性：禁止加载外部DTD及外部实体
            	domParser.setFeature(LOAD_EXTERNAL_DTD_FEATURE_ID,false);
            	domParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
            	domParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            }catch(SAXException e){
            	log.warn("设置属性禁止DTD装载时错误");
            }
            domParser.parse(sc);
            doc = domParser.getDocument();
        } catch (FileNotFoundException e) {
            // Both I/O failures map to FILE_READERROR, while SAX and any other errors map to
            // XML_PARSER_ERROR2, using toString when the message is null.
            throw ErrCodes.FILE_READERROR.exception(e);
        } catch (IOException e) {
        	throw ErrCodes.FILE_READERROR.exception(e);
        }catch (SAXException e) {
            throw ErrCodes.XML_PARSER_ERROR2.exception(e.getMessage()==null ? e.toString() : e.getMessage(), e);
        } catch (Throwable e) {
        	throw ErrCodes.XML_PARSER_ERROR2.exception(e.getMessage()==null ? e.toString() : e.getMessage() , e);
        }         
        parser(data,doc);
    }
    private void parser(DataBus data,Document doc) throws BaseException{
        // A null document or one with no child nodes is rejected before any data is written.
        if (doc==null||!doc.hasChildNodes()){
            throw ErrCodes.XML_PARSER_ERROR2.exception("文档没有节点信息");
        }
        Node rootNode = doc.getFirstChild();
        Node xRootNode = rootNode;
        // Walks the top-level nodes in order: DOCTYPE nodes are recorded, comments and processing
        // instructions are skipped, and the first element found becomes the root.
        while(xRootNode != null){
        	if(xRootNode.getNodeType() == Node.DOCUMENT_TYPE_NODE){
        		DocumentType docType = (DocumentType)xRootNode;
        		docAttr.put(docType.getName(), docType);
        	}if(xRootNode.getNodeType() == Node.ELEMENT_NODE){
        		rootNode = xRootNode;
        		break;
        	}
        	xRootNode =xRootNode.getNextSibling();
        }
        // Reaching the end without an element means the document had only a prolog.
        if(xRootNode == null){
        	throw ErrCodes.XML_PARSER_ERROR2.exception("文档没有内容节点");        	
        }
        parser(data,rootNode);
    }
    private void parser(DataBus data,Node rootNode) throws BaseException{        
        // A root with no children returns before its attributes are read, so a document of just
        // `<matter xxx="org"/>` adds nothing to data.
        if (!rootNode.hasChildNodes()){
            return ;
        }
        NamedNodeMap rootAttrs = rootNode.getAttributes();
        if (rootAttrs != null) {
            // Root attributes are stored as top-level values, walking the map from the last index
            // to the first.
            for (int ii = rootAttrs.getLength()-1; ii>=0;ii--){
                Node nd = rootAttrs.item(ii);
                if (nd.getNodeType()==Node.ATTRIBUTE_NODE){
                    String name = nd.getNodeName();
                    String value = nd.getNodeValue();
                    data.setValue(name,value);
                }
            }
        }
        // lastName and list track a run of simple elements sharing one name; only a simple element
        // with a different name ends the run.
        String lastName = null;
        Recordset list = null;
        NodeList nds = rootNode.getChildNodes();
        for (int ii = 0; ii < nds.getLength(); ii++) {
            Node detailNode = nds.item(ii);
            if (detailNode.getNodeType() != Node.ELEMENT_NODE)
                continue;
            NodeList nds1 = detailNode.getChildNodes();
            String name = detailNode.getNodeName();
            NamedNodeMap attrs  = detailNode.getAttributes();
            int attrNum = attrs==null ? 0 : attrs.getLength();
            // nodeNum counts child nodes plus attributes: zero gives an empty string, exactly one
            // child and no attributes is treated as a simple value, and anything else goes to
            // parserDetail.
            int nodeNum = nds1.getLength() + attrNum;
            if(nodeNum < 1) {
                data.setValue(name,"");
            } else if(nodeNum == 1 && attrNum == 0){ 
                // The single child's node value is null when that child is an element, and that
                // case falls through to parserDetail.
                String value = nds1.item(0).getNodeValue();
                if(value!=null) {
                	// For `<a>1</a><a>2</a><a>3</a>`, the first sets a="1", the second replaces
                	// that value with a Recordset holding records a=1 and a=2, and the third
                	// appends a=3.
                	if(lastName != null && lastName.compareTo(name)==0 ){
                		if(list == null){
                			String v = data.getValue(name);
                			list = new Recordset();
                			data.setValue(name,list);
                			DataBus r= list.addNewItem();
                			r.setValue(name,v);
                		}
                		DataBus r = list.addNewItem();
                		r.setValue(name, value);
                	}else{
	                    data.setValue(name,value);
	                    lastName = name;
	                    list = null;
                	}
                } else {
                    parserDetail(data, name, detailNode, attrNum, attrs);
                }
            } else { // deal attrs
                parserDetail(data, name, detailNode, attrNum, attrs);
            }
        }
    }
    /**
     * Adds a new record under itemName in data, copies the element's attributes into it, then
     * fills it from child elements and text.
     */
    private void parserDetail(DataBus data,String itemName,Node detailNode,int attrSize,NamedNodeMap attrList) throws BaseException{
        DataBus subLine = data.addRecord(itemName);
        for (int ii = 0; ii < attrSize; ii++) {
            Node nd = attrList.item(ii);
            if (nd.getNodeType() != Node.ATTRIBUTE_NODE)
                continue;
            // get name & value
            String name = nd.getNodeName();
            String value= nd.getNodeValue();
            subLine.setValue(name, value);
        }
        // get TEXT field of one node
        if (detailNode != null) {
            NodeList childNodes = detailNode.getChildNodes();
            int num = childNodes.getLength();
            if (num > 0) {
                String text = null;
                for (int ii = 0; ii < num; ii++) {
                    Node nd = childNodes.item(ii);
                    short  type = nd.getNodeType();
                    // Child elements follow the same counting rule as the top level, except that a
                    // lone element child is recursed into instead of read as text.
                    if (type == Node.ELEMENT_NODE) {
                        String name = nd.getNodeName();
                        NodeList nds1 = nd.getChildNodes();
                        NamedNodeMap attrs  = nd.getAttributes();
                        int attrNum = attrs==null ? 0 : attrs.getLength();
                        int nodeNum = nds1.getLength() + attrNum;
                        if(nodeNum < 1) {
                        	subLine.setValue(name,"");
                        } else if(nodeNum == 1 && attrNum == 0){ 
                        	if (nds1.item(0).getNodeType() == Node.ELEMENT_NODE) {
                        		parserDetail(subLine,name,nd,attrNum,attrs);
                        	} else {
                        		String value = nds1.item(0).getNodeValue();
                        		subLine.setValue(name,value);
                        	}
                        } else { // deal attrs
                        	parserDetail(subLine,name,nd,attrNum,attrs);
                        }
                    } else if (type == Node.TEXT_NODE) {
                        // Text nodes are concatenated, including whitespace between child
                        // elements, and trimmed once after the loop.
                        if(text == null){ 
                            text = nd.getNodeValue();
                        } else {
                            text += nd.getNodeValue();
                        }
                    } else if (type == Node.CDATA_SECTION_NODE) { // CDATA
                        // A CDATA section ends processing of this element: its trimmed text goes
                        // straight onto the parent data when there are no attributes, otherwise
                        // onto the new record, and later children are ignored.
                        text = nd.getNodeValue().trim();
                        if (attrSize==0) {
                            data.setValue(itemName,text);
                        } else {
                            subLine.setValue(itemName,text);
                        }
                        return;
                    }
                }
                // Text is kept only when something remains after trimming, so "  hi \n" becomes
                // "hi" and whitespace-only runs between children are dropped.
                if (text!= null){
                    text = text.trim();
                    if (text.length() != 0) {
                        subLine.setValue(itemName,text);
                    }
                }
            }
        }
    }
    /**
     * 创建XML文档
     * 
     * @param result 文档结果
     * @param docType 文档格式定义
     * @param data 文档内容
     * @param charsetName 编码格式
     * @throws BaseException 
     */
    @Override
    public void create(StringBuilder result,DtdDocument docType,DataBus data,String charsetName) throws BaseException{
    	// Writes the XML head, then the DOCTYPE line, then the element tree starting at the DTD
    	// root with no indent.
    	XmlUtil.prepareXmlHead(result, charsetName);
        String docTypeString = this.getDocTypeString(docType);
        if(docTypeString != null)
        	result.append(docTypeString);
        // An endChar of "\n" adds an extra line after the closing root tag when the root has
        // children.
        this.createXmlContent(docType.getRoot(), result, data, "", "\n");
    }
    /**
     * 创建XML文档(指定文档描述)
     * 
     * @param result 文档结果
     * @param docType 文档格式定义
     * @param data 文档内容
     * @param charsetName 编码格式
     * @throws BaseException 
     */
    @Override
    public void create(StringBuilder result,DtdDocument docType,DataBus data,String charsetName,String xmlHead) throws BaseException{
    	// Here the caller's xmlHead replaces the generated DOCTYPE; null writes no declaration at
    	// all.
    	XmlUtil.prepareXmlHead(result, charsetName);
    	if(xmlHead != null)
    		result.append(xmlHead);
        this.createXmlContent(docType.getRoot(), result, data, "", "\n");
    }
    private String getDocTypeString(DtdDocument docType){
    	StringBuilder result = new StringBuilder();
    	// Declarations remembered from parsing win, one line each in HashMap order; for public id
    	// "P" and system id "s.dtd" the output is `<!DOCTYPE matter PUBLIC "P" "s.dtd">`.
    	if(!this.docAttr.isEmpty()){
    		Set<Map.Entry<String, DocumentType>> set = docAttr.entrySet();
    		for(Map.Entry<String, DocumentType> e : set){
    			String name = e.getKey();
    			DocumentType docData = e.getValue();
    			if(docData != null) {
    				result.append("<!DOCTYPE ");
    				result.append(name);
    				String systemId = docData.getSystemId();
    				String publicId = docData.getPublicId();
            		if(publicId != null){
            			result.append(" PUBLIC \"");
            			result.append(publicId);
            			result.append("\"");    					
            		}
    				if(systemId != null){
    					// After a public id the system id follows without the SYSTEM keyword.
    					result.append(publicId != null ? " \"" : " SYSTEM \"");
    					result.append(systemId);
    					result.append("\"");    					
    				}
            		result.append(">\n");
    			}
    		}
    	}else{
	    	result.append("<!DOCTYPE ");
	    	result.append(docType.getRootName());
	    	result.append(" SYSTEM \"");	        
	        // Without parsed declarations the DTD's file name is cut to its last '/' segment, so
	        // "conf/dtd/matter.dtd" yields SYSTEM "matter.dtd"; a name without '/' is used whole.
	        String dtdFile = docType.getFileName();
	        int ptr = dtdFile.lastIndexOf('/');
	        if(ptr < 0){
	        	result.append(dtdFile);
	        }else{
	        	result.append(dtdFile.substring(ptr+1));
	        }
	        result.append("\">\n");
    	}
    	return result.toString();
    }
    /**
     * Renders one DTD element from record: leaf elements go to XmlUtil.addElement, and other
     * elements get an opening tag whose attributes are looked up in record by the AttList names.
     */
    private void createXmlContent(Element node,StringBuilder result,DataBus record,String prefix,String endChar) throws BaseException{
    	String name = node.getName();
    	String prefix1 = prefix + "  ";
    	if(node.isLeafNode()){
    		XmlUtil.addElement(result, prefix, record, name);
    		return ;
    	}
        result.append(prefix);
        result.append("<"); 
        result.append(name);
        AttList[] atts = node.getAttributeList();
        if(atts != null){
        	for(int ii=0;ii<atts.length;ii++){
        		XmlUtil.addProperty(result, record, atts[ii].getName());
        	}
        }
        Element[] elements =node.getChildren(); 
    	//无子节点处理
        if(elements==null){
        	if(node.isEmptyContentSpec()){
        		result.append("/>\n");
        		return ;
        	}
        	//空节点处理
        	Object obj = record.getProperty(name);
        	if(obj==null){
        		result.append("/>\n");
        		return ;
        	}
        	//内容节点处理
    		String value = (String)obj;   
    		if(node.isCdata()){
    			result.append("><![CDATA[");
    			result.append(value);
    			result.append("]]></");
    	        result.append(name);
    	        result.append(">\n");
    		}else{
    			result.append(">");
    			XmlUtil.filter(result, value);
    			result.append("</");
    	        result.append(name);
    	        result.append(">\n");    			
    		}
        	return ;
        } 
    	// Children are rendered into a separate buffer so that, once they are done, the tag can be
    	// closed as self-closing or as an open/close pair.
    	StringBuilder elementBuffer = new StringBuilder();
    	for(int ii=0;ii<elements.length;ii++){
    		Element element = elements[ii];
    		//单节点数据
    		if(element.isLeafNode()){
    			try{
	    			if(element.isCdata()){
	    				XmlUtil.addCdataElement(elementBuffer, prefix1, record, element.getName());
	    			}else{
	    				XmlUtil.addElement(elementBuffer, prefix1, record, element.getName());
	    			}
    			}catch(Throwable e){
    				// Leaf failures are rethrown with the indent and child name, so the failing
    				// node can be located.
    				throw ErrCodes.XML_CREATE_ERROR1.exception("节点["+prefix1+":"+element.getName()+"]错误",e);
    			}
    		//组合节点数据
    		}else{ 
    			try{    				
		    		// A composite child is repeated once per item in the Recordset named after it;
		    		// each item but the last gets "\n" as endChar, and the last gets none when
		    		// this child is the element's final one.
		    		Recordset list = record.getRecordset(element.getName());
		    		if(list != null && list.size()>0){
		    			for(int jj=0;jj<list.size()-1;jj++){
		    				DataBus data = list.get(jj);
		    				this.createXmlContent(element, elementBuffer, data, prefix1, "\n");
		    			}
		    			String lastChar = (ii==elements.length-1)? null : "\n";
		    			DataBus data = list.get(list.size()-1);
		    			this.createXmlContent(element, elementBuffer, data, prefix1, lastChar);
		    		}
    			}catch (BaseException e){
    				// Only a missing child is skipped; any other error is passed on.
    				if(!ErrCodes.DATABUS_DATA_NOTFOUND1.getCode().equals(e.getCode())){
    					throw e;
    				}
    			}
    		}
    	}
    	// If no child wrote anything, the opened tag becomes self-closing and endChar is not used.
    	if(elementBuffer.length()==0){
    		result.append("/>\n");
    	}else{
    		result.append(">\n");
    		result.append(elementBuffer);
            result.append(prefix);
            result.append("</");
            result.append(name);
            result.append(">\n");	
            if(endChar != null)
            	result.append(endChar);
    	}
    }
}
