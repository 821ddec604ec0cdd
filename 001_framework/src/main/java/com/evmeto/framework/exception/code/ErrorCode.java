/*
 * Base for error codes; it keeps the code and template and builds either exception type.
 * Subclasses only fix the number of arguments and forward them here.
 */
package com.evmeto.framework.exception.code;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

import java.text.MessageFormat;

/**
 * 错误码：编码和带{0}..参数的信息模板，子类按参数个数生成异常
 */
public abstract class ErrorCode {
	private final String code;

	private final String message;

	protected ErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	protected String format(Object... args) {
		// With no arguments the template is returned untouched, so braces and quotes are not
		// parsed. Otherwise "[{0}]" with "x" gives "[x]".
		return args.length == 0 ? message : MessageFormat.format(message, args);
	}

	protected BaseException newException(Throwable cause, Object... args) {
		return new BaseException(code, format(args), cause);
	}

	protected TxnRuntimeException newRunException(Throwable cause, Object... args) {
		return new TxnRuntimeException(code, format(args), cause);
	}
}
