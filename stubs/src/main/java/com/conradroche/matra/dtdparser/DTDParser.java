/*
 * Stand-in replacement for the Matra DTD parser (not served by any registry), written from the
 * framework's callers: reads ELEMENT declarations (sequences, choices, nested groups, ? * +,
 * #PCDATA, mixed content, EMPTY, ANY) and ATTLIST declarations (CDATA/ID/NMTOKEN/... types,
 * enumerations, #REQUIRED/#IMPLIED/#FIXED and default values). Comments, processing instructions,
 * ENTITY and NOTATION declarations are skipped. Names keep the framework's ':' prefix.
 */
package com.conradroche.matra.dtdparser;

import com.conradroche.matra.decl.AttList;
import com.conradroche.matra.decl.Attribute;
import com.conradroche.matra.decl.DocType;
import com.conradroche.matra.decl.ElementType;
import com.conradroche.matra.exception.DTDException;
import com.conradroche.matra.io.DTDSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DTDParser {

	private DocType docType;

	private String text;

	private int pos;

	private final Map<String, AttList> attLists = new HashMap<String, AttList>();

	public void parse(DTDSource source) throws DTDException {
		text = source.read().getText();
		pos = 0;
		docType = new DocType();
		attLists.clear();
		while (true) {
			skipSpace();
			if (pos >= text.length()) {
				break;
			}
			if (text.startsWith("<!--", pos)) {
				skipPast("-->");
			} else if (text.startsWith("<?", pos)) {
				skipPast("?>");
			} else if (text.startsWith("<!ELEMENT", pos)) {
				pos += 9;
				parseElement();
			} else if (text.startsWith("<!ATTLIST", pos)) {
				pos += 9;
				parseAttList();
			} else if (text.startsWith("<!", pos)) {
				skipDeclaration();
			} else {
				throw error("unexpected text");
			}
		}
		for (Map.Entry<String, AttList> e : attLists.entrySet()) {
			ElementType element = docType.getElement(e.getKey());
			if (element != null) {
				element.setAttList(e.getValue());
			}
		}
	}

	public DocType getDocType() {
		return docType;
	}

	private void parseElement() throws DTDException {
		String name = name();
		skipSpace();
		LinkedHashMap<String, String> children = new LinkedHashMap<String, String>();
		boolean empty = false;
		if (text.startsWith("EMPTY", pos)) {
			pos += 5;
			empty = true;
		} else if (text.startsWith("ANY", pos)) {
			pos += 3;
		} else {
			expect('(');
			for (Map.Entry<String, String> c : group().entrySet()) {
				children.put(c.getKey(), c.getValue());
			}
		}
		skipSpace();
		expect('>');
		docType.addElement(new ElementType(name, empty, children));
	}

	/**
	 * Reads a group after its '(' up to and including its closing ')' and marker, and gives each
	 * name in it how often it may occur.
	 */
	private Map<String, String> group() throws DTDException {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		boolean choice = false;
		while (true) {
			skipSpace();
			Map<String, String> item;
			if (peek() == '(') {
				pos++;
				item = group();
			} else {
				item = new LinkedHashMap<String, String>();
				String n = name();
				item.put(n, marker());
			}
			items.add(item);
			skipSpace();
			char c = next();
			if (c == ')') {
				break;
			} else if (c == '|') {
				choice = true;
			} else if (c != ',') {
				throw error("',', '|' or ')' expected");
			}
		}
		String groupMarker = marker();
		if (choice && items.size() > 1) {
			groupMarker = combine("?", groupMarker);
		}
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map<String, String> item : items) {
			for (Map.Entry<String, String> e : item.entrySet()) {
				String m = combine(e.getValue(), groupMarker);
				String before = result.get(e.getKey());
				if (before != null) {
					// a name that occurs twice may occur more than once
					m = (before + m).indexOf('?') >= 0 || (before + m).indexOf('*') >= 0 ? "*" : "+";
				}
				result.put(e.getKey(), m);
			}
		}
		return result;
	}

	private static String combine(String inner, String outer) {
		if (inner.length() == 0) {
			return outer;
		}
		if (outer.length() == 0 || inner.equals(outer)) {
			return inner;
		}
		return "*";
	}

	private String marker() {
		if (pos < text.length() && "?*+".indexOf(text.charAt(pos)) >= 0) {
			return String.valueOf(text.charAt(pos++));
		}
		return "";
	}

	private void parseAttList() throws DTDException {
		String element = name();
		AttList list = attLists.get(element);
		if (list == null) {
			list = new AttList();
			attLists.put(element, list);
		}
		while (true) {
			skipSpace();
			if (peek() == '>') {
				pos++;
				return;
			}
			String attName = name();
			skipSpace();
			String attType;
			String dataType;
			String[] values = null;
			if (peek() == '(' || text.startsWith("NOTATION", pos)) {
				attType = "ENUMERATION";
				int start = pos;
				if (peek() != '(') {
					attType = "NOTATION";
					pos += 8;
					skipSpace();
					start = pos;
				}
				expect('(');
				List<String> v = new ArrayList<String>();
				do {
					skipSpace();
					v.add(name());
					skipSpace();
				} while (next() == '|');
				if (text.charAt(pos - 1) != ')') {
					throw error("')' expected");
				}
				values = v.toArray(new String[v.size()]);
				dataType = text.substring(start, pos);
			} else {
				attType = name();
				dataType = attType;
			}
			skipSpace();
			String optionality = "";
			String defaultValue = null;
			if (peek() == '#') {
				optionality = name();
				if (optionality.equals("#FIXED")) {
					skipSpace();
					defaultValue = quoted();
				}
			} else {
				defaultValue = quoted();
			}
			list.getAttribs().add(new Attribute(attName, attType, dataType, values, optionality, defaultValue));
		}
	}

	private String quoted() throws DTDException {
		char q = next();
		if (q != '"' && q != '\'') {
			throw error("quoted value expected");
		}
		int end = text.indexOf(q, pos);
		if (end < 0) {
			throw error("unclosed quote");
		}
		String value = text.substring(pos, end);
		pos = end + 1;
		return value;
	}

	private void skipDeclaration() throws DTDException {
		char quote = 0;
		for (; pos < text.length(); pos++) {
			char c = text.charAt(pos);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				pos++;
				return;
			}
		}
		throw error("unclosed declaration");
	}

	private void skipPast(String end) throws DTDException {
		int i = text.indexOf(end, pos);
		if (i < 0) {
			throw error("'" + end + "' expected");
		}
		pos = i + end.length();
	}

	private String name() throws DTDException {
		skipSpace();
		int start = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isLetterOrDigit(c) || c == ':' || c == '_' || c == '-' || c == '.' || c == '#') {
				pos++;
			} else {
				break;
			}
		}
		if (start == pos) {
			throw error("name expected");
		}
		return text.substring(start, pos);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char peek() throws DTDException {
		if (pos >= text.length()) {
			throw error("unexpected end");
		}
		return text.charAt(pos);
	}

	private char next() throws DTDException {
		char c = peek();
		pos++;
		return c;
	}

	private void expect(char c) throws DTDException {
		skipSpace();
		if (next() != c) {
			throw error("'" + c + "' expected");
		}
	}

	private DTDException error(String message) {
		int line = 1;
		for (int i = 0; i < pos && i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				line++;
			}
		}
		return new DTDException("DTD syntax error at line " + line + ": " + message);
	}
}
