/*
 * Registers the supported locales and maps between locale strings and their indexes. It also reads
 * the current thread's locale, extracts locale suffixes and paths from file names, and expands
 * ${key} placeholders. I18NConstants takes its locale count and array from here.
 */
package com.evmeto.framework.component.bundle;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;
import com.evmeto.framework.component.thread.trace.RuntimeData;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

public class I18nUtil {
	protected static LOG          log = LogFactory.getLogger(I18nUtil.class.getName());
	
	private  static int num = 0;
	private  static LocaleArray localeArray = new LocaleArray();

	/**
	 * Static initializers run in textual order, so each num++ constant equals the index where its
	 * LocaleObject is added: ZH_CN 0, EN_US 1, JA_JP 2, KO_KR 3, leaving num at 4.
	 */
	public   static final int LOCALE_ZH_CN         = num++;
	static {
		localeArray.add(new LocaleObject("zh_CN", "中文_中国"));
	}
	public   static final int LOCALE_EN_US         = num++;
	static {
		localeArray.add(new LocaleObject("en_US", "English_USA"));
	}
    public   static final int LOCALE_JA_JP         = num++;
    static {
        localeArray.add(new LocaleObject("ja_JP", "日本_日本語"));
    }

	public   static final int LOCALE_KO_KR         = num++;
	static {
		localeArray.add(new LocaleObject("ko_KR", "한글_한글"));
	}

	public static int localeCount() {
		return num;
	}
	public static LocaleObject[] localeArray() {
		return localeArray.toArray();
	}
	/**
	 * An id of LOCALE_COUNT or more throws a runtime ARRAY_OUTBOUND1 exception; id 1 returns
	 * "en_US".
	 */
	public static String getLocale(int id) {
		if (id >= I18NConstants.LOCALE_COUNT) {
			throw ErrCodes.ARRAY_OUTBOUND1.runException("系统支持语言环境数量为[" + I18NConstants.LOCALE_COUNT + "]，索引为[" + id + "]!");
		}
		return localeArray.get(id).locale;
	}
	/**
	 * Linear search returning the registration index, so "ja_JP" gives 2. An unlisted locale such
	 * as "fr_FR" logs, then throws a runtime NOT_SUPPORT_LOCALE exception.
	 */
	public static int getLocaleSeq(String locale) {
		for (int i = 0; i < localeArray.size(); i++) {
			LocaleObject obj = localeArray.get(i);
			if (obj.locale.equals(locale)) {
				return i;
			}
		}
        log.info("系统目前支持的Locale"+I18nUtil.localeArray());
		throw I18NConstants.NOT_SUPPORT_LOCALE.runException(locale);
	}
	public static int getLocaleSeq() {
		String locale = I18NConstants.DEFAULT_LOCALE;
    	RuntimeData rData = ThreadMonitor.getData();
    	if (rData != null) {
    		locale = rData.getLocale();
    	}
		return getLocaleSeq(locale);
	}
	public static String getLocale() {
		String locale = I18NConstants.DEFAULT_LOCALE;
    	RuntimeData rData = ThreadMonitor.getData();
    	if (rData != null) {
    		locale = rData.getLocale();
    	}
		return locale;
	}
	
	public static final String formatMessage(String resourceType, String message) {
		return formatMessage(resourceType, "", message);
	}

	/**
	 * Flag pre$ marks a '$' just seen, and inFlag marks being inside ${...}. "a${k}b" becomes "a"
	 * + message(resourceType, bundle, "k") + "b". "$$" yields one '$' and "$x" stays "$x". Text
	 * after an unclosed "${" is not copied.
	 */
	public static final String formatMessage(String resourceType, String bundle, String message) {
		if (message == null || message.compareTo("") == 0) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		StringBuilder keybuf = new StringBuilder();
		char[] chars = message.toCharArray();
		boolean inFlag = false;
		boolean pre$ = false;
		for (char c : chars) {
			if (!inFlag) {
				if (!pre$) {
					if (c == '$') {
						pre$ = true;
					} else {
						buf.append(c);
					}
				} else {
					if (c == '{') {
						//预发现模式
						pre$ = false;
						inFlag = true;
					} else if (c == '$'){
						buf.append('$');
						pre$ = false;
					} else {
						//是普通字符'$'
						buf.append('$');
						buf.append(c);
						pre$ = false;
					}
				}
			} else {
				if (c == '}') {
					String msg = message(resourceType, bundle, keybuf.toString());
					buf.append(msg);
					inFlag = false;
					pre$ = false;
					keybuf = new StringBuilder();
				} else {
					keybuf.append(c);
				}
			}
		}
		// A '$' that ends the input stays literal.
		if (pre$) {
			buf.append('$');
		}

		return buf.toString();
	}
	
	private static String message(String resourceType, String bundle, String key) {
		return "尚未支持";
	}
	
	/**
	 * 从形如xxx_ll_CC.properties的文件名中取出locale
	 * @param fileName
	 * @return
	 * @throws BaseException
	 */
	public static String getLocale(String fileName) throws BaseException {
		// ".properties" is 11 characters long, so the locale sits at len-16 to len-11. For
		// example, "msg_en_US.properties" (20 characters) gives substring(4, 9), which is "en_US".
		if (!fileName.matches("^.*[a-z]{2}_[A-Z]{2}\\.properties$")) {
			throw ErrCodes.FILE_NAME_VALID.exception(fileName);
		}
		int len = fileName.length();
		return fileName.substring(len - 16, len - 11);
	}
    
    /**
     * A '/' only at index 0 counts as no directory, so "/a.txt" gives "" here, and getFileName
     * returns "/a.txt" unchanged.
     */
    public static String getPathName(String fileName) {
        int ptr = fileName.lastIndexOf('/');
        if (ptr > 0) {
            return fileName.substring(0, ptr);
        } else {
            return "";
        }
    }

    public static String getFileName(String fileName) {
        int ptr = fileName.lastIndexOf('/');
        if (ptr > 0) {
            return fileName.substring(ptr + 1);
        } else {
            return fileName;
        }
    }
}
