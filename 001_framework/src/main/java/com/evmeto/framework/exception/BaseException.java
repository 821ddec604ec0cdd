/*
 * A checked exception that carries a code and a message that can be extended.
 */
package com.evmeto.framework.exception;

/**
 * 框架的受检异常：带错误码和已格式化的错误信息，由ErrCodes中的错误码对象生成
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Kept separately because Throwable's message cannot change; getMessage returns this field.
	 */
	private String message;

	public BaseException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 追加说明信息，原信息保留
	 */
	public void addMessage(String msg) {
		// "a" plus "b" gives "a; b"; a null or empty existing message is simply replaced.
		message = (message == null || message.length() == 0) ? msg : message + "; " + msg;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return getClass().getName() + ": [" + code + "] " + message;
	}
}
