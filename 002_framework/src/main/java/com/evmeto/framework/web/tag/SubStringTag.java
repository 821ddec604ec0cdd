/*
 * JSP tag that prints value cut to at most length UTF-8 bytes, turns newlines into <br>, and
 * appends "..." when text was dropped. subStr makes the byte-limited cut. doStartTag then avoids
 * stopping inside a link: when the cut falls after an "<a" that has no closing tag, the output is
 * extended from the original text up to that "</a>".
 */
package com.evmeto.framework.web.tag;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class SubStringTag extends TagSupport {

	private static final long serialVersionUID = -7697202317130032253L;
	
	private String value;
	private Integer length;

	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}
	
	
	@Override
	public int doStartTag() throws JspException {
		if(null==value){return SKIP_BODY;}
		try {
			String original=value;//保存原始字符串
			JspWriter out = pageContext.getOut();
			// Text that already fits within length bytes is printed whole, with no ellipsis.
			if(value.getBytes("UTF8").length<=length.intValue()){
				value=value.replace("\n", "<br>");
				out.print(value);
				return SKIP_BODY;
			}
			value=this.subStr(value, length);//截取字符串在URL等非释放之内
			int last=value.lastIndexOf("<a");
			if(last>=0){//判断是URL等非释放内容
				int end=value.indexOf("</a>", last);
				// Example: if "see <a href=x>go</a> more" is cut after "<a href", the cut text has
				// no "</a>", so the original up to and including "</a>" is used instead. The +4 is
				// that tag's length.
				if(end<0 && original.indexOf("</a>",last)>=0){//如果含有<a>,则截取包含</a>的URL等非释放内容
					value=original.substring(0, original.indexOf("</a>",last)+4);					
				}
				value=value.replace("\n", "<br>");
				// The ellipsis is added only if the printed text is still shorter than the full
				// text. A link extension that reaches the end gets none.
				if(value.length()<original.replace("\n", "<br>").length()){
					out.print(value+"...");
				}else{
					out.print(value);
				}
			}else{
				value=value.replace("\n", "<br>");
				out.print(value+"...");
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}
	
	/**
	 * Starts from the first subSLength characters, then drops one character at a time until the
	 * UTF-8 byte count fits, so multibyte characters are never split. Example: "你好ab" limited to 4
	 * bytes goes 8, 7, 6, then 3 bytes and returns "你".
	 */
	public String subStr(String str, int subSLength) throws UnsupportedEncodingException {
		if (str == null) 
			return "";
		else {
			int tempSubLength = subSLength;//截取字节数      
			String subStr = str.substring(0, str.length() < subSLength ? str.length() : subSLength);//截取的子串  
				int subSLengthTemp = 0;
			int subStrBytesLength = subStr.getBytes("UTF8").length;//截取子串的字节长度
			while (subStrBytesLength > tempSubLength) {  
				subSLengthTemp = --subSLength;
				subStr = str.substring(0, subSLengthTemp > str.length() ? str.length() : subSLengthTemp);  
				subStrBytesLength = subStr.getBytes("UTF8").length;
			}
			return subStr;
		}   
	}
}
