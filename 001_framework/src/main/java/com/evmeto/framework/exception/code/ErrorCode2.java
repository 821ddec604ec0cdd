/*
 * An error code with two arguments, which replace {0} and {1} in that order.
 */
package com.evmeto.framework.exception.code;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

/**
 * 带2个参数的错误码
 */
public class ErrorCode2 extends ErrorCode {

	public ErrorCode2(String code, String message) {
		super(code, message);
	}

	public BaseException exception(String arg1, String arg2) {
		return newException(null, arg1, arg2);
	}

	public BaseException exception(String arg1, String arg2, Throwable e) {
		// Passing null for arg2 makes MessageFormat print "null" in its place.
		return newException(e, arg1, arg2);
	}

	public TxnRuntimeException runException(String arg1, String arg2) {
		return newRunException(null, arg1, arg2);
	}

	public TxnRuntimeException runException(String arg1, String arg2, Throwable e) {
		return newRunException(e, arg1, arg2);
	}
}
