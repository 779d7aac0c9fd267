package com.renvono.upfm.callback;

/**
 * 用于网络请求回调的接口
 */
public interface ResponseCallback {
	/**
	 * 成功请求的回调
	 * @param result 从服务器获取到的数据。
	 * @param requestCode 请求的标识码
	 */
	void onSuccess(Object result, int requestCode);

	/**
	 * 请求没有成功的回调
	 * @param result 从服务器获取到的数据。
	 * @param requestCode 请求的标识码
	 * @param errorCode 错误码，1000是IOException,1001是服务器出错,1002是客户端出错。
	 */
	void onError(Object result, int requestCode, int errorCode);
}
