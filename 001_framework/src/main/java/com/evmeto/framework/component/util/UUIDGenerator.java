/*
 * Produces 32-character hex UUIDs and today's date as yyyyMMdd.
 */
package com.evmeto.framework.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 唯一标识和当前日期
 */
public class UUIDGenerator {

	/**
	 * 32位不带横线的UUID
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 当前日期，格式yyyyMMdd
	 */
	public static String currentDate() {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
