/*
 * Stand-in replacement for the Matra DTD parser's ElementType (not served by any registry): one
 * ELEMENT declaration with its content model and attribute list.
 */
package com.conradroche.matra.decl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ElementType {

	private final String name;

	private final boolean emptyContentModel;

	/**
	 * child name (or #PCDATA) -> "", "?", "*" or "+", in order of first appearance
	 */
	private final Map<String, String> children;

	private AttList attList = null;

	public ElementType(String name, boolean emptyContentModel, LinkedHashMap<String, String> children) {
		this.name = name;
		this.emptyContentModel = emptyContentModel;
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public boolean isEmptyContentModel() {
		return emptyContentModel;
	}

	public String[] getChildrenNames() {
		return children.keySet().toArray(new String[children.size()]);
	}

	/**
	 * How often the child may occur: "" once, "?" at most once, "*" any number, "+" at least once
	 */
	public String getChildOptionality(String childName) {
		return children.get(childName);
	}

	public AttList getAttList() {
		return attList;
	}

	public void setAttList(AttList attList) {
		this.attList = attList;
	}
}
