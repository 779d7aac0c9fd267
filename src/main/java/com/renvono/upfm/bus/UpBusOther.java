/*
 * Sends two requests: an upgrade check with the empty body p={}, and a suggestion post whose body
 * UpHttpApi builds from an Article. Each reads the cached user id and auth from UpBusUser and
 * computes the Key header with getKey from the URL, source, app id and user id. Each then passes
 * headers and body to setApi and calls getDataFromApi with the caller's requestId. Replies go to
 * the given UpHttpRespListener, parsed by the TypeToken that each method supplies.
 */
package com.renvono.upfm.bus;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.model.Article;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 其他业务类<br/>
 */
public class UpBusOther {

	/**
	 * Created on first use by the synchronized getInstance, so only one instance exists.
	 */
	private static UpBusOther busOther;
	private UpBusUser busUser;

	private UpBusOther() {
		busUser = UpBusUser.getInstance();
	}

	public synchronized static UpBusOther getInstance() {
		if (busOther == null) {
			busOther = new UpBusOther();
		}
		return busOther;
	}

	/**
	 * 检查更新接口
	 * 
	 * @param requestId
	 * @param respListener
	 */
	public void checkForUpgrade(int requestId, UpHttpRespListener respListener) {
		String userid = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<UpgradeInfo>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<UpgradeInfo>>() {
				}, respListener);

		// The URL is built before the headers because getKey below needs it.
		String url = httpApi.getUrl("upgrade", "get_upgrade");

		// No parameters are sent, but the p= wrapper is kept, the same shape the other requests
		// use.
		String requestBody = "p={}";

		Map<String, String> headers = new HashMap<>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userid);
		String key = httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userid);
		headers.put("Key", key);
		headers.put("Auth", auth);

		httpApi.setApi(headers, null, requestBody);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 提交建议的接口
	 * 
	 * @param suggest
	 *            建议内容的对象
	 * @param requestId
	 * @param respListener
	 */
	public void postSuggest(Article suggest, int requestId, UpHttpRespListener respListener) {
		String _TOKEN_USER_ID = busUser.getCacheUserId();
		String _TOKEN_AUTH =  busUser.getCacheAuth();

		// Replies to a suggestion are parsed as an ApiResponse holding a String.
		UpHttpApi<ApiResponse<String>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<String>>() {
		}, respListener);

		String url = httpApi.getUrl("suggest", "discuss_suggest");

		// The suggestion is serialized by httpApi using the Article type.
		String requestBody = httpApi.getBodyString( suggest, new TypeToken<Article>() {
		}.getType());
		LogUtil.logObjectError(this, requestBody);

		Map<String, String> headers = new HashMap<>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", _TOKEN_USER_ID);
		// The Key uses the same user id as the UserId header, so the two headers stay consistent.
		String key = httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, _TOKEN_USER_ID);
		headers.put("Key", key);
		headers.put("Auth", _TOKEN_AUTH);

		httpApi.setApi(headers, null, requestBody);
		httpApi.getDataFromApi(url, requestId);
	}

}
