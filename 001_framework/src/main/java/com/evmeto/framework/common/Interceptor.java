/*
 * Declares before, after and error callbacks; only the error one cannot throw checked exceptions.
 */
package com.evmeto.framework.common;

public interface Interceptor {
	public void beforeIntercept(Object... args) throws Exception;

	public void afterIntercept(Object... args) throws Exception;

	public void exceptionIntercpet(Throwable e, Object... args);
}
