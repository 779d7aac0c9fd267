/*
 * Has getters only, so its fields can be filled only through reflection-based deserialization such
 * as the TypeToken requests in UpBusAd; T sets the content type.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 服务器返回的结果 {code, msg, content}，code 为 0 表示成功 */
public class ApiResponse<T> implements Serializable {
	private int code;
	private String msg;
	private T content;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getContent() {
		return content;
	}
}
