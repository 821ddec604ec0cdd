/*
 * Stand-in replacement for the Matra DTD parser's DocType (not served by any registry): the
 * elements of a parsed DTD.
 */
package com.conradroche.matra.decl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class DocType {

	private final Map<String, ElementType> elements = new LinkedHashMap<String, ElementType>();

	public void addElement(ElementType element) {
		elements.put(element.getName(), element);
	}

	public ElementType getElement(String name) {
		return elements.get(name);
	}

	public Hashtable<Object, ElementType> getElementList() {
		return new Hashtable<Object, ElementType>(elements);
	}

	/**
	 * The elements no other element names as a child, in declaration order
	 */
	public Enumeration<String> getRootElements() {
		Vector<String> roots = new Vector<String>(elements.keySet());
		for (ElementType e : elements.values()) {
			for (String child : e.getChildrenNames()) {
				if (!child.equals(e.getName())) {
					roots.remove(child);
				}
			}
		}
		return roots.elements();
	}
}
