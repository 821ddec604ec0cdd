/*
 * Pairs a locale code with its display name; toString gives, for example, "zh_CN(name)".
 */
package com.evmeto.framework.component.bundle;

/**
 * 系统支持的一个语言环境：locale(如zh_CN)和显示名称
 */
public class LocaleObject {
	public final String locale;

	public final String name;

	public LocaleObject(String locale, String name) {
		this.locale = locale;
		this.name = name;
	}

	@Override
	public String toString() {
		return locale + "(" + name + ")";
	}
}
