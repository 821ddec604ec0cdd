/*
 * An error code with three arguments, which replace {0}, {1} and {2}.
 */
package com.evmeto.framework.exception.code;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

/**
 * 带3个参数的错误码
 */
public class ErrorCode3 extends ErrorCode {

	public ErrorCode3(String code, String message) {
		super(code, message);
	}

	public BaseException exception(String arg1, String arg2, String arg3) {
		// For "[{0}] length [{1}] over [{2}]", ("f", "9", "8") gives "[f] length [9] over [8]".
		return newException(null, arg1, arg2, arg3);
	}

	public BaseException exception(String arg1, String arg2, String arg3, Throwable e) {
		return newException(e, arg1, arg2, arg3);
	}

	public TxnRuntimeException runException(String arg1, String arg2, String arg3) {
		return newRunException(null, arg1, arg2, arg3);
	}

	public TxnRuntimeException runException(String arg1, String arg2, String arg3, Throwable e) {
		return newRunException(e, arg1, arg2, arg3);
	}
}
