/*
 * Checked ApiException subtype with no added state, so callers can catch it apart from
 * ApiNetworkException.
 */
package com.renvono.upfm.exception;

public class ApiDataException extends ApiException {

	private static final long serialVersionUID = 1L;

	public ApiDataException() {
		super();
	}

	public ApiDataException(String detailMessage) {
		super(detailMessage);
	}

}
