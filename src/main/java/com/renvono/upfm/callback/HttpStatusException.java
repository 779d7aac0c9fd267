/*
 * Carries the HTTP status of a response other than 200. It classifies the status as a 4xx client
 * error or a 5xx server error, and its printStackTrace also writes that class to the Android log.
 */
package com.renvono.upfm.callback;

import android.util.Log;

public class HttpStatusException extends Exception {
	private static final long serialVersionUID = 6592430753810635517L;
	private int responseCode;
	
	public HttpStatusException(int responseCode) {
		this.responseCode = responseCode;
	}
	
	public boolean isServerError(){
		return (responseCode >= 500 && responseCode < 600);
	}
	public boolean isClientError(){
		return (responseCode >= 400 && responseCode < 500);
	}
	
	@Override
	public void printStackTrace() {
		super.printStackTrace();
		
		final String label = "UpHttpRespException";
		String str = "responseCode=" + responseCode + ";";
		
		// Codes outside 400 to 599, such as 302, get only the stack trace and no log line.
		if(isClientError()){
			Log.e(label, str + "客户端请求出错。");
		}else if(isServerError()){
			Log.e(label, str + "服务器出错。");
		}
	}
}
