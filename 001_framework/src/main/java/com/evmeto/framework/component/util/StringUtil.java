/*
 * String helpers: splitting on a single character and a non-empty check.
 */
package com.evmeto.framework.component.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 按分隔符拆分字符串，空的片段不保留
	 */
	public static String[] split(String str, char separator) {
		if (str == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		// The loop runs to i == length so the last piece is flushed. For example, "a,,b," gives
		// [a, b], and "" gives an empty array.
		for (int i = 0; i <= str.length(); i++) {
			if (i == str.length() || str.charAt(i) == separator) {
				if (i > start) {
					list.add(str.substring(start, i));
				}
				start = i + 1;
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
