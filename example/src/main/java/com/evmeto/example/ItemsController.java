/*
 * Builds the "items" view model for one page: the paging parameters read from the request, that
 * page's items from Catalog, and the total item count the view can use to lay out its pager.
 */
package com.evmeto.example;

import com.evmeto.framework.web.controller.PageMultiActionController;
import com.evmeto.framework.web.page.PaginationParameters;
import com.evmeto.framework.web.util.PageUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 页面控制器：/items/list.do 显示一页商品
 */
public class ItemsController extends PageMultiActionController {

	public ModelAndView list(HttpServletRequest request, HttpServletResponse response) {
		PaginationParameters pp = PageUtil.createPaginationParameters(request);
		ModelAndView mv = new ModelAndView("items");
		mv.addObject("page", pp);
		mv.addObject("items", Catalog.page(pp.getCurrentPageNumber(), pp.getPageMaxSize()));
		mv.addObject("total", Catalog.size());
		return mv;
	}
}
