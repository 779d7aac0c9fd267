/*
 * Requests one Weibo user's profile by uid with a GET to users/show.json. BaseWeiboRequest adds
 * the access token, runs the call asynchronously and delivers the JSON text to the listener.
 */
package com.renvono.upfm.auth;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Accesses users/show
 *
 */
public class WeiboUserFetcher extends BaseWeiboRequest {

    public WeiboUserFetcher(Context context, String appKey, Oauth2AccessToken authInfo) {
        super(context, appKey, authInfo);
    }

    public void fetchUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);

        execute("https://api.weibo.com/2/users/show.json", params, "GET", listener);
    }

}
