/*
 * Shared string constants that identify XML and HTML file type codes.
 */
package com.evmeto.framework.component.xml;

public interface XmlFileType {
	String TYPE_XML = "xml";
	String TYPE_XML2 = "xml2";
	String TYPE_XML3 = "xml3";
	
	String TYPE_HTML = "html";
	String TYPE_XML_HTML = "node";
}
