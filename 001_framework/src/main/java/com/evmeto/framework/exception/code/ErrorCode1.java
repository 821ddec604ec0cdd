/*
 * An error code with one argument, which replaces {0}.
 */
package com.evmeto.framework.exception.code;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

/**
 * 带1个参数的错误码
 */
public class ErrorCode1 extends ErrorCode {

	public ErrorCode1(String code, String message) {
		super(code, message);
	}

	public BaseException exception(String arg1) {
		// The argument fills {0}; the exception has no cause.
		return newException(null, arg1);
	}

	public BaseException exception(String arg1, Throwable e) {
		return newException(e, arg1);
	}

	public TxnRuntimeException runException(String arg1) {
		return newRunException(null, arg1);
	}

	public TxnRuntimeException runException(String arg1, Throwable e) {
		// The cause comes last here but is handed to newException first.
		return newRunException(e, arg1);
	}
}
