/*
 * Common target for XML output, returning XmlWriter from append for chaining.
 */
package com.evmeto.framework.component.xml.write;

public interface XmlWriter extends Appendable{

	public XmlWriter append(String text);

	@Override
	public XmlWriter append(char c);
}
