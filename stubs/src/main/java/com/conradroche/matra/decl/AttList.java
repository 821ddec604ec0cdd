/*
 * Stand-in replacement for the Matra DTD parser's AttList (not served by any registry): the
 * attributes declared for one element, in declaration order.
 */
package com.conradroche.matra.decl;

import java.util.Vector;

public class AttList {

	private final Vector<Attribute> attribs = new Vector<Attribute>();

	public Vector<Attribute> getAttribs() {
		return attribs;
	}
}
