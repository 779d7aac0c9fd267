/*
 * Builds a Weibo user from JSON into five public profile fields. fromJsonString parses the text
 * and delegates to fromJsonObject, returning null when the text is not valid JSON.
 */
package com.renvono.upfm.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUser {
    public String screenName;
    public String location;
    public String description;
    public String gender;
    public String profileImageUrl;

    public static WeiboUser fromJsonString(String string) {
        WeiboUser user = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            user = WeiboUser.fromJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    public static WeiboUser fromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        WeiboUser user = new WeiboUser();
        // Any missing key becomes an empty string instead of null, so a parsed user's fields are
        // set even for sparse JSON.
        user.screenName = jsonObject.optString("screen_name", "");
        user.location = jsonObject.optString("location", "");
        user.description = jsonObject.optString("description", "");
        user.gender = jsonObject.optString("gender", "");
        user.profileImageUrl = jsonObject.optString("profile_image_url", "");
        return user;
    }
}
