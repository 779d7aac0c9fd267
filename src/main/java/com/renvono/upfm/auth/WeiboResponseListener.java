/*
 * Handles the users/show response. It parses the profile into the helper's userInfo, then logs in
 * to the app's server as type "微博" with the Weibo uid, request code 21 and the helper as callback.
 */
package com.renvono.upfm.auth;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboResponseListener implements RequestListener {

    final WeiboLoginHelper owner;

    WeiboResponseListener(WeiboLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.e("回调出错", e.toString());
    }

    @Override
    public void onComplete(String response) {
        owner.userInfo = WeiboUser.fromJsonString(response);
        Log.e("response", response);
        owner.userApi.loginOther("微博", owner.authInfo.getUid(), 21, owner);
    }

}
