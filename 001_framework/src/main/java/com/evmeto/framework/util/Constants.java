/*
 * Shared constants for path and blank-string defaults and for the paging tag's request parameter
 * names and defaults.
 */
package com.evmeto.framework.util;

/**
 * Members of an interface are implicitly public static final, so implementing classes or static
 * imports can use these names directly.
 */
public interface Constants {
	/**
	 * 分隔符
	 */
	public static final String separatorChar = "\\";
	/**
	 * 默认文件保存临时路径
	 */
	public static final String DEFAULT_FILE_TMEP_PATH = "";
	
	/**
	 * 定义空白字符串
	 */
	public static final String WHITE_SPACE = "";
	
	/*******************以下为分页标签使用**************************/
	/**
	 * 默认每页记录数
	 */
	public static final int PAGE_DATA = 10;
	/**
	 * 默认当前页的reqeust参数名
	 */
	public static final String CUR_PAGE_NAME = "curPage";
	/**
	 * 默认每页最多记录数参数名
	 */
	public static final String PAGE_DATA_NAME = "pageData";
	/**
	 * 排序列名参数
	 */
	public static final String ORDER_NAME = "orderName";
	/**
	 * 排序方式
	 */
	public static final String ORDER_FLAG = "orderFlag";
	/**
	 * 匹配正整数
	 */
	public static final String NUMBER_REGEX = "^[1-9]\\d*$";
	/**
	 * 首页页码
	 */
	public static final int FIRST_PAGE = 1;

}
