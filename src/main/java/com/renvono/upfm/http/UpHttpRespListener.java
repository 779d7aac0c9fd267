package com.renvono.upfm.http;

/**
 * HTTP请求结果回调接口。
 */
public interface UpHttpRespListener {
	
	/***
	 * 获取信息成功时调用此方法。
	 * @param t 获取到的数据实体。
	 */
	void onHttpResponse(Object t, int requestId);

	/***
	 * 获取信息异常时调用此方法。
	 * @param t 获取到的实体，有可能为null。
	 * @param errCode 获取数据失败错误码。
	 */
	void onHttpResponseWithError(Object t, int requestId, int errCode);
}
