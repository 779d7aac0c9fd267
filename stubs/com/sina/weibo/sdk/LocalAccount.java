// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// The one account this stand-in authorises, and its profile; Java system properties with defaults:
//   upfm.weibo.uid (1000000001)        upfm.weibo.token (local-weibo-token)   upfm.weibo.expires_in (86400, seconds)
//   upfm.weibo.screen_name (微博用户)   upfm.weibo.location (北京 东城区)       upfm.weibo.gender (m)
//   upfm.weibo.description ("")        upfm.weibo.profile_image_url ("")
// Not a class of the real SDK: shared by SsoHandler (sign-in) and AsyncWeiboRunner (users/show).
package com.sina.weibo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalAccount {

    private LocalAccount() {
    }

    public static String uid() {
        return System.getProperty("upfm.weibo.uid", "1000000001");
    }

    public static String token() {
        return System.getProperty("upfm.weibo.token", "local-weibo-token");
    }

    public static String expiresIn() {
        return System.getProperty("upfm.weibo.expires_in", "86400");
    }

    /** The account's profile in the shape of a users/show answer. */
    public static String profileJson() {
        try {
            JSONObject user = new JSONObject();
            user.put("id", Long.parseLong(uid()));
            user.put("idstr", uid());
            user.put("screen_name", System.getProperty("upfm.weibo.screen_name", "微博用户"));
            user.put("name", System.getProperty("upfm.weibo.screen_name", "微博用户"));
            user.put("location", System.getProperty("upfm.weibo.location", "北京 东城区"));
            user.put("description", System.getProperty("upfm.weibo.description", ""));
            user.put("gender", System.getProperty("upfm.weibo.gender", "m"));
            user.put("profile_image_url", System.getProperty("upfm.weibo.profile_image_url", ""));
            return user.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
