/*
 * Checked base exception for the API exceptions, carrying only an optional detail message.
 */
package com.renvono.upfm.exception;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException() {
		super();
	}

	public ApiException(String detailMessage) {
		super(detailMessage);
	}

}
