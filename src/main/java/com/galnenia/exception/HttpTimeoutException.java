/*
 * Checked exception type that takes an optional detail message and adds no state.
 */
package com.galnenia.exception;

public class HttpTimeoutException extends Exception {

	private static final long serialVersionUID = 2234391926164009203L;

	public HttpTimeoutException() {
		super();
	}

	public HttpTimeoutException(String detailMessage) {
		super(detailMessage);
	}

}
