/*
 * Checked ApiException subtype with no added state, so callers can catch it apart from
 * ApiDataException.
 */
package com.renvono.upfm.exception;

public class ApiNetworkException extends ApiException {

	private static final long serialVersionUID = 1L;

	public ApiNetworkException() {
		super();
	}

	public ApiNetworkException(String detailMessage) {
		super(detailMessage);
	}
	
}
