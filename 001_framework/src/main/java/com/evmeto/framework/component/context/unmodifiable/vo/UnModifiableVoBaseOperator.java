/*
 * Typed readers over a read-only record: each fetches the raw property, treats it as a String and
 * converts it, with a fixed fallback. The typed setValue overloads turn the value into text and
 * pass it to the String setValue they inherit.
 */
package com.evmeto.framework.component.context.unmodifiable.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.unmodifiable.UnmodifiableDataBusOperator;

public class UnModifiableVoBaseOperator extends UnmodifiableDataBusOperator {
	private static final long serialVersionUID = -6354692628543681674L;

	public UnModifiableVoBaseOperator(DataBus data) {
		super(data);
	}

	/**
	 * A missing property counts as true; only the seven exact spellings listed give false, so
	 * False or n read as true.
	 */
	public boolean getBoolean(String name) {
		Object obj = getProperty(name);
		if (obj == null)
			return true;
		String value = (String) obj;
		if (value.compareTo("false") == 0 || value.compareTo("FALSE") == 0||
			value.compareTo("no")== 0 || value.compareTo("NO")== 0||
			value.compareTo("not")== 0 || value.compareTo("NOT")== 0||
			value.compareTo("0")== 0) {
			return false;
		}else {
			return true;
		}
	}

	public void setValue(String name, boolean value) {
		this.setValue(name, String.valueOf(value));
	}

	public int getInt(String name) {
		Object value = getProperty(name);
		if (value == null)
			return 0;
		// Unparsable text, such as 12a or 3000000000 which overflows int, yields 0 just like a
		// missing value; a non-String value fails the cast inside the try and also yields 0.
		try {
			return Integer.parseInt((String) value);
		} catch (Throwable e) {
		}
		return 0;
	}

	public void setValue(String name, int value) {
		this.setValue(name, String.valueOf(value));
	}

	public long getLong(String name) {
		Object value = getProperty(name);
		if (value == null)
			return 0;
		try {
			return Long.parseLong((String) value);
		} catch (Throwable e) {
		}
		return 0;
	}

	public void setValue(String name, long value) {
		setValue(name, String.valueOf(value));
	}

	public double getDouble(String name) {
		String value = (String) getProperty(name);
		if (value == null)
			return 0;
		try {
			return Double.parseDouble(value);
		} catch (Throwable e) {
		}
		return 0;
	}

	public void setValue(String name, double value) {
		setValue(name, String.valueOf(value));
	}
}
