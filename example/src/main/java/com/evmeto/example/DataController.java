/*
 * Serves the same page of catalog items as ItemsController, but as JSON written straight to the
 * response. Returning null tells Spring MVC the response is already complete, so no view is
 * rendered.
 */
package com.evmeto.example;

import com.evmeto.framework.web.controller.AjaxMultiActionController;
import com.evmeto.framework.web.page.PaginationParameters;
import com.evmeto.framework.web.util.PageUtil;
import com.evmeto.util.json.JsonUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Ajax控制器：/data/items.do 以JSON返回一页商品
 */
public class DataController extends AjaxMultiActionController {

	public ModelAndView items(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PaginationParameters pp = PageUtil.createPaginationParameters(request);
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(JsonUtil.javaObjectToJsonString(Catalog.page(pp.getCurrentPageNumber(), pp.getPageMaxSize())));
		return null;
	}
}
