/*
 * Stand-in replacement for the Matra DTD parser's DTDData (not served by any registry): the text
 * of a DTD as read from its source.
 */
package com.conradroche.matra.data;

public class DTDData {

	private final String text;

	public DTDData(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
