/*
 * JSP tag that writes its jsonObject attribute into the page as a JSON string built by JsonUtil,
 * and always skips its body. Nothing is written when the attribute is null. Conversion or write
 * failures are rethrown as JspException.
 */
package com.evmeto.framework.web.tag;

import com.evmeto.util.json.JsonUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class JsonTag extends TagSupport {

	protected Object jsonObject = null;
	
	public int doStartTag() throws JspException {
		if (jsonObject != null){
			try {
				String result = JsonUtil.javaObjectToJsonString(jsonObject);
				pageContext.getOut().print(result);
			} catch (Exception e) {
				throw new JspException(e);
			}
		}
		return Tag.SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	public Object getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(Object jsonObject) {
		this.jsonObject = jsonObject;
	}
}
