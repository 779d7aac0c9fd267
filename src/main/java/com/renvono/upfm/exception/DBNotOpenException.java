/*
 * Exception type with no state of its own; each constructor forwards to BaseException, optionally
 * with a detail message.
 */
package com.renvono.upfm.exception;

/**
 * 数据库未打开的异常
 */
public class DBNotOpenException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DBNotOpenException() {
		super();
	}

	public DBNotOpenException(String detailMessage) {
		super(detailMessage);
	}
}
