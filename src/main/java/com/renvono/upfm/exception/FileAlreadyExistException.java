/*
 * Exception type whose only constructor passes its message straight to BaseException.
 */
package com.renvono.upfm.exception;

/**
 * 文件已经存在的异常
 */
public class FileAlreadyExistException extends BaseException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String message) {
		super(message);
	}

}
