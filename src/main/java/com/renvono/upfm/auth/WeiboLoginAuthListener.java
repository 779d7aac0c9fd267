/*
 * Receives the result of the Weibo SSO authorization started by WeiboLoginHelper and writes the
 * parsed token back into the helper. On a valid session it saves the token and, when a uid is
 * present, requests the users/show profile, whose response goes to the helper's requestListener.
 */
package com.renvono.upfm.auth;

import android.os.Bundle;

import com.renvono.upfm.util.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginAuthListener implements WeiboAuthListener {

    final WeiboLoginHelper owner;

    WeiboLoginAuthListener(WeiboLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        LogUtil.logObjectError(owner.context, "取消授权");
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The token must be stored on owner before the profile fetch, because
        // WeiboResponseListener later reads owner.authInfo.getUid().
        owner.authInfo = Oauth2AccessToken.parseAccessToken(bundle);
        if (owner.authInfo.isSessionValid()) {
            //保存Token
            WeiboTokenStore.saveToken(owner.context, owner.authInfo);
            LogUtil.logObjectError(this, "授权成功");
            if (owner.authInfo.getUid() != null) {
                WeiboUserFetcher userFetcher = new WeiboUserFetcher(owner.context, "YOUR_WEIBO_APP_KEY", owner.authInfo);
                userFetcher.fetchUserInfo(Long.parseLong(owner.authInfo.getUid()), owner.requestListener);
            }
        } else {
            String code = bundle.getString("code");
            LogUtil.logObjectError(owner.context, "签名不正确的错误Code:" + code);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.logObjectError(owner.context, e.getMessage());
    }

}
