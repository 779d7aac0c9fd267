/*
 * Persists a Weibo token's uid, access token and expiry time in the "com_weibo_sdk_android" shared
 * preferences. A null context or token does nothing.
 */
package com.renvono.upfm.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {
    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously and replaces any earlier values stored under the same three
        // keys.
        editor.commit();
    }
}
