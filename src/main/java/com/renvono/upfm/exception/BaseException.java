/*
 * Checked exception base for app errors, carrying at most a message and never a cause.
 */
package com.renvono.upfm.exception;

/**
 * 应用异常的基类
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}
}
