/*
 * Typed ArrayBase of LocaleObject, used by I18nUtil as its list of registered locales.
 */
package com.evmeto.framework.component.bundle;

import com.evmeto.framework.component.util.array.ArrayBase;

public class LocaleArray extends ArrayBase<LocaleObject> {
	private static final long   serialVersionUID = 3301719181352790372L;

	public LocaleArray() {
	    super();
	}

	@Override
	protected LocaleObject[] makeArray(int len) {
		return new LocaleObject[len];
	}
}
