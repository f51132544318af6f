/*
 * Checked exception type with no fields of its own, built with no message, a message, or a message
 * plus a wrapped cause.
 */
package com.galnenia.exception;

public class HttpResponseException extends Exception {

	private static final long serialVersionUID = -3112863384642807239L;

	public HttpResponseException() {
		super();
	}

	public HttpResponseException(String detailMessage) {
		super(detailMessage);
	}

	public HttpResponseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
