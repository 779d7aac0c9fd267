/*
 * Exception type with no state of its own; both constructors pass straight to BaseException.
 */
package com.renvono.upfm.exception;

/**
 * 通用 数据库出错异常
 */
public class DBException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DBException() {
		super();
	}

	public DBException(String detailMessage) {
		super(detailMessage);
	}

}
