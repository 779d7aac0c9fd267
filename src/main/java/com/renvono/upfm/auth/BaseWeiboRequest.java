/*
 * Sends asynchronous, token-authenticated Weibo API requests for subclasses. A subclass builds
 * parameters and calls execute. execute adds the stored access token and hands the call to the
 * SDK's async runner, whose listener gets the result.
 */
package com.renvono.upfm.auth;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class BaseWeiboRequest {
    protected Context context;
    protected Oauth2AccessToken authInfo;
    protected String appKey;


    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken authInfo) {
        this.context = context;
        this.appKey = appKey;
        this.authInfo = authInfo;
    }

    protected void execute(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If the token, url, params, method or listener is missing, the method returns without
        // logging and without calling the listener, so the caller gets no callback at all.
        if (authInfo == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(httpMethod) || listener == null) {
            return;
        }
        params.put("access_token", authInfo.getToken());
        AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(context);
        asyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
    }
}
