package com.evmeto.framework.component.context;

/**
 * <p>
 * A base value object which contains some util methods for getting properties
 * and putting properties into a <code>Map</code> type as member varibale
 * named <code>data</code> internally. You can create a new value object by
 * extending from the base value and use the mothods which provided. 
 * </p>
 * <p>
 *  Note: The types of value object's properties are not permited other than
 *  <code>String</code> type.
 * </p>
 */
public abstract class VoBase extends DataBus {
	/**
	 * Every property is stored as a String, so the typed getters below parse and the typed setters
	 * convert through String.valueOf.
	 */
	private static final long serialVersionUID = 200901080101009022L;

	/**
	 * Initial the base value object.
	 */
	public VoBase() {
		
	}
	
	/**
	 * Initial value object with some properties.
	 * 
	 * @param value The properties.
	 */
	public VoBase(DataBus value) {
		super(value);
	}
	
	@Override
	public boolean getBoolean(String name) {
		// A missing property reads as true. Only the exact strings false/FALSE/no/NO/not/NOT/0
		// read as false, so "False" reads as true.
		Object obj = this.getProperty(name);
		if (obj == null)
			return true;
		
		String value = (String)obj;
		
		if (value.compareTo("false") == 0) {
			return false;
		} else if (value.compareTo("FALSE") == 0) {
			return false;
		} else if (value.compareTo("no") == 0) {
			return false;
		} else if (value.compareTo("NO") == 0) {
			return false;
		} else if (value.compareTo("not") == 0) {
			return false;
		} else if (value.compareTo("NOT") == 0) {
			return false;
		} else if (value.compareTo("0") == 0) {
			return false;
		} else
			return true;
	}
	
	public void setValue(String name, boolean value) {
		this.setValue(name, String.valueOf(value));
	}
	
	@Override
	public int getInt(String name) {
		Object value = this.getProperty(name);
		// Missing or unparsable values read as 0. Any failure while parsing is swallowed.
		if (value == null)
			return 0;
		try {
			return Integer.parseInt((String)value);
		} catch (Throwable e) {
			return 0;
		}
	}
	
	public void setValue(String name, int value) {
		this.setValue(name, String.valueOf(value));
	}
	
	@Override
	public long getLong(String name) {
		Object value = this.getProperty(name);
		if (value == null)
			return 0l;
		
		try {
			return Long.parseLong((String)value);
		} catch (Throwable e) {
			return 0l;
		}
	}
	
	public void setValue(String name, long value) {
		this.setValue(name, String.valueOf(value));
	}
	
	@Override
	public double getDouble(String name) {
		// This casts to String before the null check, so a non-String value throws here, unlike
		// getInt and getLong.
		String value = (String)this.getProperty(name);
		if (value == null)
			return 0;
		
		try {
			return Double.parseDouble(value);
		} catch (Throwable e) {
			return 0;
		}
	}

	public void setValue(String name, float value) {
		this.setValue(name, String.valueOf(value));
	}
	
	public void setValue(String name, double value) {
		this.setValue(name, String.valueOf(value));
	}
}
