/*
 * Holds a WeChat user's profile and token. Each setter parses the whole JSON string it is given
 * and keeps one field from it, so the same response text can be passed to every setter.
 */
package com.renvono.upfm.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUser {

    public String nickname;     //昵称
    public int sex;
    public String headImgUrl;   //头像地址
    public String city;
    public String openId;
    public String accessToken;
    public String getNickname() {
        return nickname;
    }

    /**
     * The JSON is parsed afresh on each call. A missing key gives an empty string through
     * optString, while malformed JSON only prints the stack trace and leaves the previous value.
     */
    public void setNickname(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            this.nickname = jsonObject.optString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getSex() {
        return sex;
    }

    public void setSex(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // optInt gives 0 when "sex" is absent or not numeric, so a stored 0 can't be told
            // apart from a missing value.
            this.sex = jsonObject.optInt("sex");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            this.city = jsonObject.optString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // The JSON key is "headimgurl", all lowercase, unlike the field name.
            this.headImgUrl = jsonObject.optString("headimgurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            this.openId = jsonObject.optString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // Reads the "access_token" key. The public field can also be assigned directly without
            // any parsing.
            this.accessToken = jsonObject.optString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
