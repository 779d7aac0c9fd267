/*
 * Picks GET, multipart upload or POST from which fields of the ApiRequest are set. It parses the
 * response text with Gson into the converter's type and passes the result, tagged with
 * requestCode, to the request's callback. Exceptions from the client or from parsing are turned
 * into error codes by ApiTask.
 */
package com.renvono.upfm.callback;

import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.IOException;

class ApiRequestTask extends ApiTask<Object>{
	final ApiRequest request;
	final String url;
	final int requestCode;
	
	ApiRequestTask(ApiRequest request, String url, int requestCode){
		this.request = request;
		this.url = url;
		this.requestCode = requestCode;
	}
	
	@Override
	protected Object requestData() throws IOException, HttpStatusException {
		Object obj;

		String data;
		// GET is used only when params and files are both null and body is blank.
		if(request.params == null && request.files == null && StringUtils.isBlank(request.body)){
			data = request.client.get(url, request.headers);//没有正文的情况就是Get
		}else{
			// Files take priority over params. The body is sent as the "p" text part.
			if(request.files != null){//有文件的时候就是Upload
				data = request.client.upload(url, request.headers, request.body, request.files);
			}else{//有除文件以外的数据的情况就是Post
				data = request.client.post(url, request.headers, request.params, request.body);
			}
		}
		
		// A blank or null response gives a null result to onSuccess, not an error.
		if(!StringUtils.isBlank(data)){
			LogUtil.logInfo("UpHttpApi:" + requestCode, data.length() + " chars");
			// A parse failure throws JsonParseException, which ApiTask maps to a server error.
			obj = request.gson.fromJson(data, request.converter.getType());
		}else{
			obj = null;
		}
		return obj;
	}

	@Override
	protected void onSuccess(Object result) {
		// With no callback, the result is dropped.
		if(request.callback != null){
			request.callback.onSuccess(result, requestCode);
		}
	}

	@Override
	protected void onError(Object result, int errorCode) {
		if(request.callback != null){
			request.callback.onError(result, requestCode, errorCode);
		}
	}
}
