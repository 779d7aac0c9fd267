/*
 * Sends the home-page advertisement request for the signed-in user through the shared request
 * builder. A single lazily created instance holds the user session, and each call rebuilds the
 * URL, a fixed body and signed headers before executing with the caller's request code.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;

import java.util.Map;

/**
 * <b>类说明：</b>处理应用程序广告的操作
 */
public class HomeAdApi {

    private static HomeAdApi instance;

    /**
     * Taken once from the UserApi singleton, but read again on each call, so requests carry the
     * current id and auth.
     */
    private UserApi session;

    private HomeAdApi() {
        session  = UserApi.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized HomeAdApi getInstance() {
        if(instance == null) {
            instance = new HomeAdApi();
        }
        return instance;
    }

    /**
     * <b>功能说明：</b>加载首页广告
     *
     * @param reqCode 调用方指定的自定义请求码
     * @param rc 请求结果回调
     */
    public void loadHomeAds(int reqCode, ResponseCallback rc) {
        String url = ApiRequest.buildUrl("adv", "home");
        // The body never varies; only the headers change with the session.
        String body = "p={\"top\":0}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, session.getUserId(), session.getUserAuth());

        new ApiRequestBuilder<>(new HomeAdsRequest(this), rc)
                .setHeaders(headers)
                .setBody(body)
                .build()
                .execute(url, reqCode);
    }

}
