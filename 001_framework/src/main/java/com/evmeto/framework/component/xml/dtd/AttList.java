/*
 * A plain holder for one attribute declared in a DTD: its name, type kind, declared type, default,
 * enumeration values and optionality. Every field starts null and is filled only through the
 * setters.
 */
package com.evmeto.framework.component.xml.dtd;

/**
 * 类描述：DTD文件中节点的一个属性定义 <br>
 */
public class AttList
{
	/**
	 * 属性名称
	 */
	private String name = null;

	/**
	 * 属性类型的种类，如CDATA、ID、ENUMERATION
	 */
	private String attType = null;

	/**
	 * 声明的属性类型，如CDATA、(a|b)
	 */
	private String dataType = null;

	/**
	 * 缺省值
	 */
	private String defaultValue = null;

	/**
	 * 枚举类型的可选值
	 */
	private String[] enumeration = null;

	/**
	 * #REQUIRED、#IMPLIED、#FIXED，或者空串
	 */
	private String optionality = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAttType()
	{
		return attType;
	}

	public void setAttType(String attType)
	{
		this.attType = attType;
	}

	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public String[] getEnumeration()
	{
		return enumeration;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	public void setEnumeration(String[] enumeration)
	{
		this.enumeration = enumeration;
	}

	public String getOptionality()
	{
		return optionality;
	}

	public void setOptionality(String optionality)
	{
		this.optionality = optionality;
	}
}
