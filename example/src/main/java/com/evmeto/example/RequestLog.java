/*
 * Logs each request's URI before and after handling and sets an X-Intercepted response header. The
 * casts require args[0] to be the request and args[1] the response; other arguments fail with
 * ClassCastException.
 */
package com.evmeto.example;

import com.evmeto.framework.common.Interceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 拦截器：记录每个请求，并在响应头中标记已经过拦截
 */
public class RequestLog implements Interceptor {

	private static Logger log = Logger.getLogger(RequestLog.class);

	@Override
	public void beforeIntercept(Object... args) {
		log.info("请求: " + ((HttpServletRequest) args[0]).getRequestURI());
		((javax.servlet.http.HttpServletResponse) args[1]).setHeader("X-Intercepted", "true");
	}

	@Override
	public void afterIntercept(Object... args) {
		log.info("完成: " + ((HttpServletRequest) args[0]).getRequestURI());
	}

	@Override
	public void exceptionIntercpet(Throwable e, Object... args) {
		log.error("请求出错", e);
	}
}
