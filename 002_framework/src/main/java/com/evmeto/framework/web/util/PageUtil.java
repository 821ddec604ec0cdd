/*
 * Builds PaginationParameters from request parameters: current page number, page size, ordering
 * fields and a page div value. A missing or empty page number defaults to 1. A missing or blank
 * pageMaxSize falls back to the shared maxPageSize. The other values are copied as given and may
 * be null.
 */
package com.evmeto.framework.web.util;

import com.evmeto.framework.web.page.PaginationParameters;

import javax.servlet.http.HttpServletRequest;

public class PageUtil {

	/**
	 * This field is public and mutable, so changing it alters the default for every later call.
	 */
	public static int maxPageSize = 20;
	
	/**
	 * 根据request参数创建paginationParameters
	 * @param request
	 * @return paginationParameters
	 */
	public static PaginationParameters createPaginationParameters(HttpServletRequest request) {
		PaginationParameters pp = new PaginationParameters();

		String currentPageNumber = request.getParameter("_hidden_currentPageNumber");
		if (null == currentPageNumber || "".equals(currentPageNumber)) {
			currentPageNumber = "1";
		}

		String _page_div = request.getParameter("_page_div");

		// Integer.parseInt throws NumberFormatException for non-numeric input such as "abc".
		pp.setCurrentPageNumber(Integer.parseInt(currentPageNumber));

		//设置最大页码数量
		String size = request.getParameter("pageMaxSize");
		if (size != null && !size.trim().equals("")) {
			pp.setPageMaxSize(Integer.parseInt(size));
		} else {
			pp.setPageMaxSize(maxPageSize);
		}
		
		pp.setOrderKey(request.getParameter("_orderKey"));
		pp.setOrderType(request.getParameter("_orderType"));
		pp.setOrderBy(request.getParameter("_orderBy"));
		pp.set_page_div(_page_div);
		return pp;
	}
}
