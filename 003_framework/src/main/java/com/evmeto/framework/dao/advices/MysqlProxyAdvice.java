/*
 * Intercepts method calls and, when the invoked method carries MasterDatabase, stores the value
 * master under the key sqlProxyDatabase through ThreadUtil before letting the call continue; other
 * calls pass straight through.
 */
package com.evmeto.framework.dao.advices;

import com.evmeto.framework.dao.annotation.MasterDatabase;
import com.evmeto.util.thread.ThreadUtil;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Mysql数据库代理<br>
 * 当方法被annotation {@link MasterDatabase} 注解, 则强制使用主库执行(主-从)
 * 
 */
public class MysqlProxyAdvice implements MethodInterceptor, Serializable {

	private static final long serialVersionUID = -1198067288757724214L;

	/**
	 * 该方法目前只检测附加在方法上的注解 {@link com.evmeto.framework.dao.annotation.MasterDatabase}
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// 判断是否需要强制使用主库
		final Method method = invocation.getMethod();
		// A null method skips the annotation check, but the call still proceeds.
		if (method != null) {
			// 检测方法上是否包含MasterDatabase注解
			final MasterDatabase masterDatabase = method.getAnnotation(MasterDatabase.class);
			if (masterDatabase != null) { // 指定方法中使用主库
				// 放入变量
				ThreadUtil.putThreadVariable("sqlProxyDatabase", "master");
			}
		}
		// Every path proceeds, so this advice never blocks the call or changes its result.
		return invocation.proceed();
	}
}
