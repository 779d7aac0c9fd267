/*
 * Supplies the static helpers that form a request: the "p=" parameter, the URL, the hashed Key
 * header and the full header map. An instance holds the fields copied from an ApiRequestBuilder
 * and is read directly by ApiRequestTask, which picks the HTTP method from them. execute hands the
 * request to a new ApiRequestTask, so the work runs off the caller's thread and the result comes
 * back through the callback.
 */
package com.renvono.upfm.callback;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.util.DigestUtil;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 用于发起HTTP请求的对象。
 */
public class ApiRequest<T> {
	/**
	 * UpHttpClient is a singleton, so every request shares one client and its upload progress
	 * state.
	 */
	final UpHttpClient client = UpHttpClient.getInstance();//HTTP客户端实例
	static final com.google.gson.Gson gson = new com.google.gson.Gson();//Json转换器实例
	
	/**
	 * ApiRequestTask uses its Type to turn the JSON response into T.
	 */
	final com.google.gson.reflect.TypeToken<T> converter;//Json转换器。
	final ResponseCallback callback;//回调接口
	
	final Map<String, String> headers;//头文件
	final List<NameValuePair> params;//个别url请求参数
	final String body;//请求正文
	final Map<String, File> files;//要上传的文件及其表单名
	
	//转换成p={...}形式的JSON参数
	public static String toParam(Object object, Type type){
		String json = gson.toJson(object, type);
		
		// A blank serialization still yields a valid parameter, "p={}". An object with field a=1
		// gives "p={\"a\":1}".
		if(StringUtils.isBlank(json)){
			return "p=" + "{}";
		}else{
			return "p=" + json;
		}
	}
	
	//创建ApiRequest实例用，不许其他类创建。
	ApiRequest(ApiRequestBuilder<T> builder){
		converter = builder.converter;
		callback = builder.callback;
		headers = builder.headers;
		params = builder.params;
		body = builder.body;
		files = builder.files;
	}

	//构建一个url
	public static String buildUrl(String key, String params){
		// The host comes from the "upfm.host" system property, with a built-in default.
		// buildUrl("list", "abc") gives host + "/ra/list?c=abc".
		return System.getProperty("upfm.host", "http://api.radio.example:7090") + "/ra/" + key + "?" + "c=" + params;
	}
	
	//构建一个Key
	public static String buildKey(String key, String ver, String src, String appId, String userId){
		// Blank ver becomes "-1.-1.-1", just as buildHeaders does for the Version header, so the
		// Key covers the same value that is sent. Optional parts are appended only when present.
		// Key "k", ver "1.0", blank src and appId, and userId "7" hash "radiokandroid1.07request".
		String data = "radio" + key + "android" + (StringUtils.isBlank(ver)? "-1.-1.-1" : ver);
		
		if(!StringUtils.isBlank(src)){
			data += src;
		}
		if(!StringUtils.isBlank(appId)){
			data += appId;
		}
		if(!StringUtils.isBlank(userId)){
			data += userId;
		}
		
		LogUtil.logObjectInfo("UpHttpApi.getKey", "key:" + data + "request");
		// The "request" suffix is added before hashing, and the digest is upper-cased.
		return DigestUtil.digest(data + "request").toUpperCase();
	}
	
	//构建http头文档
	public static Map<String, String> buildHeaders(String key, String userId, String auth){
		UpApplication app = UpApplication.getInstance();
		
		String ver = app.getVersion();
		String src = app.getSource();
		// appId is always null here, so this method never sends an AppId header and never puts
		// appId into the Key.
		String appId = null;//目前还没有
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", StringUtils.isBlank(ver)? "-1.-1.-1" : ver);
		
		//source,appid和userId在不同的url中可有可无，在使用的时候判断。
		if(!StringUtils.isBlank(src)){
			headers.put("Source", src);
		}
		if(!StringUtils.isBlank(appId)){
			headers.put("AppId", appId);
		}
		if(!StringUtils.isBlank(userId)){
			headers.put("UserId", userId);
		}
		// The Key is computed from the same ver, src, appId and userId values that were just put
		// in the headers.
		headers.put("Key", buildKey(key, ver, src, appId, userId));
		
		// Auth is sent but is not part of the Key.
		if(!StringUtils.isBlank(auth)){
			headers.put("Auth", auth);
		}
		return headers;
	}
	
	/**
	 * 执行任务
	 * @param url 网络地址
	 * @param requestCode 请求标识
	 */
	public void execute(String url, int requestCode){
		// An AsyncTask can run only once, so each call builds a new task.
		ApiRequestTask task = new ApiRequestTask(this, url, requestCode);
		task.execute();
	}
}
