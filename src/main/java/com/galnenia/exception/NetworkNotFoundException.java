/*
 * Checked exception type that carries only an optional detail message, adding no fields.
 */
package com.galnenia.exception;

public class NetworkNotFoundException extends Exception {

	private static final long serialVersionUID = 3950892238891940033L;

	public NetworkNotFoundException() {
		super();
	}

	public NetworkNotFoundException(String detailMessage) {
		super(detailMessage);
	}

}
