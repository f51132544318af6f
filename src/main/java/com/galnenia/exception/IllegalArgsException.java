/*
 * Checked exception type built either bare or with a message and a wrapped cause.
 */
package com.galnenia.exception;

public class IllegalArgsException extends Exception {

	private static final long serialVersionUID = -9017556730133766462L;

	public IllegalArgsException() {
		super();
	}

	public IllegalArgsException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
