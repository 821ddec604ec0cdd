/*
 * An unchecked exception carrying an error code next to its formatted message.
 */
package com.evmeto.framework.exception;

/**
 * 框架的运行时异常：带错误码和已格式化的错误信息
 */
public class TxnRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private String code;

	public TxnRuntimeException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		// For example: "com.evmeto.framework.exception.TxnRuntimeException: [COM01] message".
		return getClass().getName() + ": [" + code + "] " + getMessage();
	}
}
