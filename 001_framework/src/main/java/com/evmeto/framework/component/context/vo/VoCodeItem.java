package com.evmeto.framework.component.context.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.VoBase;

/**
 * One code-table entry. An empty or null name falls back to the value, and the locale defaults to
 * zh_CN.
 */
public class VoCodeItem extends VoBase {
	private static final long serialVersionUID = 200511110101002001L;

	public static final String CODE_LOCALE = "locale";

	public static final String CODE_VALUE = "codevalue";

	public static final String CODE_NAME = "codename";

	public static final String CODE_ICONFILE = "iconfile";

	public static final String CODE_SORT_VALUE = "sortvalue";

	public static final String CODE_DATA_STATUS = "status";

	public static final String CODE_DESCRIPTION = "description";

	public VoCodeItem() {
		super();
	}

	public VoCodeItem(String name, String value) {
		if (name == null || name.length() == 0) {
			name = value;
		}
		setLocale("zh_CN");
		setCodevalue(value);
		setCodename(name);
		setStatus(true);
	}

	public VoCodeItem(String name, String value, String locale) {
		if (name == null || name.length() == 0) {
			name = value;
		}
		// Only the ll_CC form is accepted, e.g. "en_US"; "en", "EN_us" or null fall back to zh_CN.
		if (locale != null && locale.matches("[a-z]{2}_[A-Z]{2}")) {
			setLocale(locale);
		} else {
			setLocale("zh_CN");
		}
		setCodevalue(value);
		setCodename(name);
		setStatus(true);
	}

	/**
	 * Keeps a stored locale only if it matches ll_CC; otherwise it overwrites it with zh_CN.
	 */
	public VoCodeItem(DataBus value) {
		super(value);
		String locale = value.getValue("locale");
		if (locale == null || !locale.matches("[a-z]{2}_[A-Z]{2}")) {
			setLocale("zh_CN");
		}
	}

	public VoCodeItem(String name, String value, String sortName,
			String iconfile, String description, boolean validFlag) {
		if (name == null || name.length() == 0) {
			name = value;
		}
		setLocale("zh_CN");
		setCodevalue(value);
		setCodename(name);
		setSortvalue(sortName);
		setIconfile(iconfile);
		setDescription(description);
		setStatus(validFlag);
	}

	public VoCodeItem(String name, String value, String sortName,
			String iconfile, String description, boolean validFlag,
			String locale) {
		if (name == null || name.length() == 0) {
			name = value;
		}
		if (locale != null && locale.matches("[a-z]{2}_[A-Z]{2}")) {
			setLocale(locale);
		} else {
			setLocale("zh_CN");
		}
		setCodevalue(value);
		setCodename(name);
		setSortvalue(sortName);
		setIconfile(iconfile);
		setDescription(description);
		setStatus(validFlag);
	}

	/**
	 * @return Returns the locale.
	 * @uml.property name="locale"
	 */
	public String getLocale() {
		return getValue(CODE_LOCALE);
	}

	/**
	 * @param locale
	 *            The locale to set.
	 * @uml.property name="locale"
	 */
	public void setLocale(String locale) {
		setValue(CODE_LOCALE, locale);
	}

	/**
	 * @return Returns the codevalue.
	 * @uml.property name="codevalue"
	 */
	public String getCodevalue() {
		return getValue(CODE_VALUE);
	}

	/**
	 * @param codevalue
	 *            The codevalue to set.
	 * @uml.property name="codevalue"
	 */
	public void setCodevalue(String codevalue) {
		setValue(CODE_VALUE, codevalue);
	}

	/**
	 * @return Returns the codename.
	 * @uml.property name="codename"
	 */
	public String getCodename() {
		return getValue(CODE_NAME);
	}

	/**
	 * @param codename
	 *            The codename to set.
	 * @uml.property name="codename"
	 */
	public void setCodename(String codename) {
		setValue(CODE_NAME, codename);
	}

	/**
	 * @return Returns the iconfile.
	 * @uml.property name="iconfile"
	 */
	public String getIconfile() {
		// Returns "" rather than null when unset.
		String value = getValue(CODE_ICONFILE);
		if (value == null)
			value = "";
		return value;
	}

	/**
	 * @param iconfile
	 *            The iconfile to set.
	 * @uml.property name="iconfile"
	 */
	public void setIconfile(String iconfile) {
		setValue(CODE_ICONFILE, iconfile);
	}

	/**
	 * @return Returns the sortvalue.
	 * @uml.property name="sortvalue"
	 */
	public String getSortvalue() {
		// Returns "" rather than null when unset.
		String value = getValue(CODE_SORT_VALUE);
		if (value == null)
			value = "";
		return value;
	}

	/**
	 * @param sortvalue
	 *            The sortvalue to set.
	 * @uml.property name="sortvalue"
	 */
	public void setSortvalue(String sortvalue) {
		setValue(CODE_SORT_VALUE, sortvalue);
	}

	/**
	 * @return Returns the status.
	 * @uml.property name="status"
	 */
	public boolean getStatus() {
		// Unset reads as true, because getBoolean treats a missing value as true.
		return getBoolean(CODE_DATA_STATUS);
	}

	/**
	 * @param status
	 *            The status to set.
	 * @uml.property name="status"
	 */
	public void setStatus(boolean status) {
		setValue(CODE_DATA_STATUS, status);
	}

	/**
	 * @return Returns the description.
	 * @uml.property name="description"
	 */
	public String getDescription() {
		// Returns "" rather than null when unset.
		String value = getValue(CODE_DESCRIPTION);
		if (value == null)
			value = "";
		return value;
	}

	/**
	 * @param description
	 *            The description to set.
	 * @uml.property name="description"
	 */
	public void setDescription(String description) {
		setValue(CODE_DESCRIPTION, description);
	}
}
