/*
 * Checked exception type with an optional detail message and no other state.
 */
package com.galnenia.exception;

public class HttpRequestException extends Exception {

	private static final long serialVersionUID = 1364844421724951340L;

	public HttpRequestException() {
		super();
	}

	public HttpRequestException(String detailMessage) {
		super(detailMessage);
	}

}
