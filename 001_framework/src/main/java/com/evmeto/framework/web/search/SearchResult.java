/*
 * A serializable bean that carries one page of search results together with the paging figures.
 * Every field is set independently.
 */
package com.evmeto.framework.web.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一页查询结果：总条数、页码、每页条数、本页条数和本页的文档
 */
@SuppressWarnings("rawtypes")
public class SearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A long, so the total can exceed the int range used for the page fields.
	 */
	private long totalSize;

	private int currentPageNumber;

	/**
	 * Set by the caller; nothing here derives it from dataList.size().
	 */
	private int currentPageDataSize;

	private int pageMaxSize;

	/**
	 * Each row is a raw Map.
	 */
	private List<Map> dataList;

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public int getCurrentPageDataSize() {
		return currentPageDataSize;
	}

	public void setCurrentPageDataSize(int currentPageDataSize) {
		this.currentPageDataSize = currentPageDataSize;
	}

	public int getPageMaxSize() {
		return pageMaxSize;
	}

	public void setPageMaxSize(int pageMaxSize) {
		this.pageMaxSize = pageMaxSize;
	}

	public List<Map> getDataList() {
		return dataList;
	}

	public void setDataList(List<Map> dataList) {
		this.dataList = dataList;
	}
}
