/*
 * Spring multi-action controller that wraps each request dispatch in an injected array of
 * interceptors. Each interceptor's before hook runs ahead of the handler method, in array order.
 * Each after hook then runs with the resulting ModelAndView. On any exception the error is logged
 * and passed to the overridable exceptionIntercpet hook and to each interceptor's exception hook.
 * It is then rethrown.
 */
package com.evmeto.framework.web.controller;

import com.evmeto.framework.common.Interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class BaseMultiActionController extends MultiActionController {

	public static Logger log =Logger.getLogger(BaseMultiActionController.class);
	
	@Autowired
	private Interceptor[] interceptors;
	
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			// If a before hook throws, the handler method and the after hooks are skipped, and
			// control goes straight to the exception path.
			beforeInterceptor(request, response);
			ModelAndView mv = super.handleRequestInternal(request, response);
			afterInterceptor(request, response,mv);
			return mv;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// This calls the varargs hook below with an empty objects array. Subclasses can
			// override that hook to add their own handling.
			exceptionIntercpet(e);
			handleException(e, request, response);
			// The exception is rethrown after the interceptors have seen it, so callers still
			// receive the failure.
			throw e;
		}
	}
	
	
	/**
	 * 请求预处理
	 * @param request
	 * @param response
	 */
	@SuppressWarnings("rawtypes")
	protected void beforeInterceptor(HttpServletRequest request, HttpServletResponse response) throws Exception{
		if (interceptors!=null){
			for (Interceptor webInterceptor:interceptors){
				webInterceptor.beforeIntercept(new Object[]{request,response});
			}
		}
	}
	
	/**
	 * 请求后处理
	 * @param request
	 * @param response
	 * @param mv
	 */
	@SuppressWarnings("rawtypes")
	protected void afterInterceptor(HttpServletRequest request, 
			HttpServletResponse response, ModelAndView mv) throws Exception{
		if (interceptors!=null){
			for (Interceptor webInterceptor:interceptors){
				webInterceptor.afterIntercept(new Object[]{request,response,mv});
			}
		}
	}
	/**
	 * 请求异常处理，交给各拦截器处理异常
	 * @param throwable 异常
	 * @param request HttServletRequest
	 * @param response HttServletResponse
	 */
	@SuppressWarnings("rawtypes")
	private void handleException(Throwable throwable, HttpServletRequest request,
			HttpServletResponse response) {
		if (interceptors != null) {
			for (Interceptor webInterceptor:interceptors){
				webInterceptor.exceptionIntercpet(throwable, new Object[]{request, response});
			} 
		}
	}
	
	/**
	 * 扩展异常拦截器
	 * @param throwable
	 * @param objects
	 */
	public void exceptionIntercpet(Throwable throwable, Object...objects){
		//扩展异常拦截器
	}
}
