/*
 * Serializable bean carrying page position, page size and ordering inputs for a paged query.
 * Fields are set and read through plain accessors with no validation.
 */
package com.evmeto.framework.web.page;

import java.io.Serializable;
import java.util.Map;

/**
 * 分页参数：当前页码(从1开始)、每页最大条数和排序条件
 */
public class PaginationParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * One-based; defaults to 1 when the setter is never called.
	 */
	private int currentPageNumber = 1;

	/**
	 * Defaults to 20 rows per page.
	 */
	private int pageMaxSize = 20;

	private String orderKey;

	private String orderType;

	private String orderBy;

	/**
	 * 排序字段 -> asc/desc，有值时优先于orderKey/orderType
	 */
	@SuppressWarnings("rawtypes")
	private Map orderMap;

	/**
	 * Exposed as get_page_div and set_page_div, matching the field name.
	 */
	private String _page_div;

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public int getPageMaxSize() {
		return pageMaxSize;
	}

	public void setPageMaxSize(int pageMaxSize) {
		this.pageMaxSize = pageMaxSize;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	@SuppressWarnings("rawtypes")
	public Map getOrderMap() {
		return orderMap;
	}

	@SuppressWarnings("rawtypes")
	public void setOrderMap(Map orderMap) {
		this.orderMap = orderMap;
	}

	public String get_page_div() {
		return _page_div;
	}

	public void set_page_div(String _page_div) {
		this._page_div = _page_div;
	}
}
