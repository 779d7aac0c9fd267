package com.renvono.upfm.callback;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * ApiReqeust类的建造器
 *
 * @param <T>
 */
public class ApiRequestBuilder<T> {
	final com.google.gson.reflect.TypeToken<T> converter;//Json转换器。
	final ResponseCallback callback;//回调接口
	
	Map<String, String> headers;//头文件
	List<NameValuePair> params;//个别url请求参数
	String body;//请求正文
	Map<String, File> files;//要上传的文件及其表单名
	

	public ApiRequestBuilder(com.google.gson.reflect.TypeToken<T> converter, ResponseCallback callback){
		this.converter = converter;
		this.callback = callback;
	}

	/**
	 * 建立ApiRequest对象
	 * @return
	 */
	public ApiRequest build(){
		return new ApiRequest(this);
	}

	/**
	 * 设置ApiRquest的body
	 * @param body
	 * @return
	 */
	public ApiRequestBuilder setBody(String body){
		this.body = body;
		return this;
	}

	/**
	 * 设置ApiRequest的headers
	 * @param headers
	 * @return
	 */
	public ApiRequestBuilder setHeaders(Map<String, String> headers){
		this.headers = headers;
		return this;
	}

	/**
	 * 设置ApiRequest的file数据
	 * @param files
	 * @return
	 */
	public ApiRequestBuilder setFiles(Map<String, File> files){
		this.files = files;
		return this;
	}
}
