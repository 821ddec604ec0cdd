/*
 * Collects XML text in memory and returns the whole text from toString.
 */
package com.evmeto.framework.component.xml.write;

public class XmlStringWriter implements XmlWriter{
	private StringBuilder xml = new StringBuilder(2048);
	
	public XmlWriter append(String text) {
		xml.append(text);
		return this;
	}

	public XmlWriter append(char c) {
		xml.append(c);
		return this;
	}
	
	public String toString(){
		return xml.toString();
	}

	@Override
	public Appendable append(CharSequence csq) {
		// Only String arguments are appended; other CharSequence types leave the text unchanged.
		if(csq instanceof String)
			append((String)csq);
		return this;
	}

	@Override
	public Appendable append(CharSequence csq, int start, int end) {
		if(csq instanceof String){
			append( ((String)csq ).substring(start, end) );
		}
		return this;
	}
}
