/*
 * Stand-in replacement for the Matra DTD parser's Attribute (not served by any registry): one
 * attribute of an ATTLIST declaration.
 */
package com.conradroche.matra.decl;

public class Attribute {

	private final String attributeName;

	private final String attType;

	private final String dataType;

	private final String[] enumeratedValues;

	private final String optionality;

	private final String defaultValue;

	/**
	 * @param attType the type's category: CDATA, ID, NMTOKEN, ... or ENUMERATION / NOTATION
	 * @param dataType the type as declared, e.g. CDATA or (a|b)
	 * @param optionality #REQUIRED, #IMPLIED, #FIXED, or "" when only a default value is given
	 */
	public Attribute(String attributeName, String attType, String dataType, String[] enumeratedValues,
			String optionality, String defaultValue) {
		this.attributeName = attributeName;
		this.attType = attType;
		this.dataType = dataType;
		this.enumeratedValues = enumeratedValues;
		this.optionality = optionality;
		this.defaultValue = defaultValue;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttType() {
		return attType;
	}

	public String getDataType() {
		return dataType;
	}

	public String[] getEnumeratedValues() {
		return enumeratedValues;
	}

	public String getOptionality() {
		return optionality;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
