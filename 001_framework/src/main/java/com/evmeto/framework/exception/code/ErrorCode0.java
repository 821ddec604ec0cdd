/*
 * An error code whose template takes no arguments.
 */
package com.evmeto.framework.exception.code;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

/**
 * 带0个参数的错误码
 */
public class ErrorCode0 extends ErrorCode {

	public ErrorCode0(String code, String message) {
		super(code, message);
	}

	public BaseException exception() {
		// Passing no format arguments makes format return the template as is; the cause is null.
		return newException(null);
	}

	public BaseException exception(Throwable e) {
		return newException(e);
	}

	public TxnRuntimeException runException() {
		return newRunException(null);
	}

	public TxnRuntimeException runException(Throwable e) {
		return newRunException(e);
	}
}
