// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// Answers the open-API users/show request for the local account (see LocalAccount) on the main thread;
// every other request fails with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.LocalAccount;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
            final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!url.endsWith("/users/show.json") || !"GET".equals(httpMethod)) {
                    listener.onWeiboException(new WeiboException("not served here: " + httpMethod + " " + url));
                } else if (!LocalAccount.token().equals(params.params.get("access_token"))) {
                    listener.onWeiboException(new WeiboException("invalid_access_token"));
                } else if (!LocalAccount.uid().equals(params.params.get("uid"))) {
                    listener.onWeiboException(new WeiboException("User does not exists!"));
                } else {
                    listener.onComplete(LocalAccount.profileJson());
                }
            }
        });
    }
}
