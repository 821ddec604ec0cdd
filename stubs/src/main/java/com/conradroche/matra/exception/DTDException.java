/*
 * Stand-in replacement for the Matra DTD parser's DTDException (not served by any registry).
 */
package com.conradroche.matra.exception;

public class DTDException extends Exception {
	private static final long serialVersionUID = 1L;

	public DTDException(String message) {
		super(message);
	}
}
