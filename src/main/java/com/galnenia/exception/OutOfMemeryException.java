/*
 * Checked exception type with an optional detail message and nothing else.
 */
package com.galnenia.exception;

public class OutOfMemeryException extends Exception {

	private static final long serialVersionUID = 2436697075012815792L;

	public OutOfMemeryException() {
		super();
	}

	public OutOfMemeryException(String detailMessage) {
		super(detailMessage);
	}

}
