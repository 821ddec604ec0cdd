/*
 * Holds one mutable static int setting, defaulting to 3, shared JVM-wide.
 */
package com.evmeto.framework.web;

public class ExcelImportConfig {
	/**
	 * 机构编号长度
	 */
	public static int orgImpotNumLength = 3;

}
