/*
 * Exception type with no state of its own; each constructor forwards to BaseException, optionally
 * with a detail message.
 */
package com.renvono.upfm.exception;

public class DBFieldException extends BaseException {

	private static final long serialVersionUID = -6328047121656335941L;

	public DBFieldException() {
		super();
	}

	public DBFieldException(String detailMessage) {
		super(detailMessage);
	}

}
