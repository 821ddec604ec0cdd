/*
 * Spring before and after-returning advice that chooses master or slave from the called method's
 * name before the call. After a normal return, it prints the choice and clears it from
 * CustomerContextHolder.
 */
package com.evmeto.framework.web.resouces.datasource;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;

@Deprecated
public class DataSourceAdvice implements MethodBeforeAdvice, AfterReturningAdvice {

	public static Logger log = Logger.getLogger(DataSourceAdvice.class);

	private long beginTime = 0;

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		System.out.println(method.getName() + " :  " + CustomerContextHolder.getCustomerType());
		// Clearing happens only after a normal return, because Spring does not invoke
		// afterReturning when the method throws.
		CustomerContextHolder.clearCustomerType();
	}

	/**
	 * Prefixes are matched case-sensitively, so getUser goes to slave while GetUser falls through
	 * to master.
	 */
	public void before(Method method, Object[] args, Object target) throws Throwable {
		// 以下开头的 跳转主库
		if (method.getName().startsWith("add") || method.getName().startsWith("insert")
				|| method.getName().startsWith("delete") || method.getName().startsWith("update")
				|| method.getName().startsWith("modeify") || method.getName().startsWith("trans")) {
			log.info("数据源切换到:master");
			CustomerContextHolder.setCustomerType("master");
		} else if (method.getName().startsWith("find") || method.getName().startsWith("list")
				|| method.getName().startsWith("get")) {
			// 以下开头的 跳转从库
			log.info("数据源切换到:slave");
			CustomerContextHolder.setCustomerType("slave");
		} else {
			// 其他方法跳转主库
			CustomerContextHolder.setCustomerType("master");
		}
	}
}
