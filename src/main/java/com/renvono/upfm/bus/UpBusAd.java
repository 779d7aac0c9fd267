/*
 * Sends the two advert requests: fetching the home advert list and reporting a click on one
 * advert. Both read the cached user id and auth from UpBusUser, build an UpHttpApi typed through a
 * Gson TypeToken, attach the header set from getHeaders, and send a form body whose field p holds
 * a JSON object. The singleton is created lazily under a lock and captures UpBusUser once.
 */
package com.renvono.upfm.bus;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.Advert;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.model.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 广告业务类<br/>
 */
public class UpBusAd {

	private static UpBusAd busAd;
	private UpBusUser busUser;

	private UpBusAd() {
		busUser = UpBusUser.getInstance();
	}

	public synchronized static UpBusAd getInstance() {
		if (busAd == null) {
			busAd = new UpBusAd();
		}
		return busAd;
	}

	/**
	 * 获取首页广告列表
	 *
	 * @param requestId
	 * @param respListener
	 */
	public void getAdListFromApi(int requestId, UpHttpRespListener respListener) {
		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<List<Advert>>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<List<Advert>>>() {
				}, respListener);

		String url = httpApi.getUrl("adv", "home");
		String requestBody = "p={\"top\":0}";

		httpApi.setApi(getHeaders(httpApi, url, userId, auth), null, requestBody);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 记录一次广告点击，不关心返回结果
	 *
	 * @param ad 被点击的广告
	 */
	public void addOneAdClick(Advert ad) {
		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<Object>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<Object>>() {
				}, null);

		String url = httpApi.getUrl("adv", "click_home");
		// adv_id is concatenated without quotes, so an advert id of 12 gives the body
		// p={"adv_id":12}.
		String requestBody = "p={\"adv_id\":" + ad.getAdv_id() + "}";

		httpApi.setApi(getHeaders(httpApi, url, userId, auth), null, requestBody);
		httpApi.getDataFromApi(url, 0);
	}

	private Map<String, String> getHeaders(UpHttpApi<?> httpApi, String url, String userId, String auth) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		// The Key header is derived from the url, source, app id and user id, so it has to be
		// computed for each request using the same url that is sent.
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headers.put("Auth", auth);
		return headers;
	}
}
