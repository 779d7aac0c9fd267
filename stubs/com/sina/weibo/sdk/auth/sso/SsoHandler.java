// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// There is no Weibo client here: authorize() signs the local account in at once (see LocalAccount).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.LocalAccount;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    final Activity activity;
    final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    /** Posts onComplete with the local account's uid, access_token and expires_in to the main thread. */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", LocalAccount.uid());
        values.putString("access_token", LocalAccount.token());
        values.putString("expires_in", LocalAccount.expiresIn());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Activity result of a Weibo client's sign-in; with no client started here there is none to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
