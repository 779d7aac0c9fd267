package com.renvono.upfm.callback;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

/**
 * 就是类型参变化的Task
 */
public abstract class ApiTask<T> extends AsyncTask<Void, Integer, T>{
	private int errorCode = -1;//如果发生了异常，记录该状态。
	
	@Override
	protected T doInBackground(Void... params) {
		//执行请求
		try{
			return requestData();
		}catch(JsonParseException juEx){
			errorCode = 1001;
			juEx.printStackTrace();
		}catch(ClientProtocolException cpEx){
			errorCode = 1002;
			cpEx.printStackTrace();
		}catch(UnsupportedEncodingException usEx){
			errorCode = 1002;
			usEx.printStackTrace();
		}catch(IOException ioEx){
			errorCode = 1000;
			ioEx.printStackTrace();
		}catch(AssertionError asEx){
			errorCode = 1002;
			asEx.printStackTrace();
		}catch(HttpStatusException rsEx){
			rsEx.printStackTrace();
			
			if(rsEx.isClientError()){
				errorCode = 1002;
			}else if(rsEx.isServerError()){
				errorCode = 1001;
			}else{
				errorCode = 1000;
			}
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(T result) {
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
