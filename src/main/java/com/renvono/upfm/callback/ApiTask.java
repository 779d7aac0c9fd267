/*
 * Runs requestData on a background thread and converts any exception it throws into an error code
 * kept in a field. That field is set in doInBackground and read in onPostExecute, which runs on
 * the main thread and calls either onSuccess or onError. Subclasses supply only the request and
 * the two outcome handlers.
 */
package com.renvono.upfm.callback;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.renvono.upfm.global.UpHttpConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

/**
 * 就是类型参变化的Task
 */
public abstract class ApiTask<T> extends AsyncTask<Void, Integer, T>{
	/**
	 * The value -1 means no failure. A task runs once, so this is never reset.
	 */
	private int errorCode = -1;//如果发生了异常，记录该状态。
	
	@Override
	protected T doInBackground(Void... params) {
		//执行请求
		try{
			return requestData();
		}catch(JsonParseException juEx){
			errorCode = UpHttpConstant.ERR_CODE_SERVER_ERROR;
			juEx.printStackTrace();
		}catch(ClientProtocolException cpEx){
			errorCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
			cpEx.printStackTrace();
		}catch(UnsupportedEncodingException usEx){
			errorCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
			usEx.printStackTrace();
		}catch(IOException ioEx){
			errorCode = UpHttpConstant.ERR_CODE_NETWORK_ERROR;
			ioEx.printStackTrace();
		}catch(AssertionError asEx){
			errorCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
			asEx.printStackTrace();
		}catch(HttpStatusException rsEx){
			rsEx.printStackTrace();
			
			// 404 maps to the client error code and 503 to the server error code. Any other
			// non-200 code, such as 302, falls through to the network error code.
			if(rsEx.isClientError()){
				errorCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
			}else if(rsEx.isServerError()){
				errorCode = UpHttpConstant.ERR_CODE_SERVER_ERROR;
			}else{
				errorCode = UpHttpConstant.ERR_CODE_NETWORK_ERROR;
			}
		}
		// Only reached after a caught failure, so onError always receives null as its result.
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(T result) {
		// Any failure recorded above sends control to onError, even if a result exists.
		if(errorCode == -1){
			onSuccess(result);
		}else{
			onError(result, errorCode);
		}
	}
	
	/**
	 * 请求数据，在后台执行方法中调用
	 * @return
	 */
	protected abstract T requestData() throws IOException, HttpStatusException;
	
	/**
	 * 当成功完成请求，UI有更新的时候调用。
	 * @param result
	 */
	protected abstract void onSuccess(T result);
	
	/**
	 * 当出现错误，UI有更新的时候调用。
	 * @param result
	 * @param errorCode 错误码，1000是IOException,1001是服务器出错,1002是客户端出错。
	 */
	protected abstract void onError(T result, int errorCode);
}
