/*
 * Wraps the user endpoints: login, third-party login, registration with or without an icon,
 * profile edits, password change, SMS codes, entry with location, and loading one's own or another
 * user's profile. It also keeps the current user's id, auth token and profile fields in the app's
 * Storage. The stored id and auth go into the headers of authenticated requests here and in the
 * other service classes. Login, registration and SMS calls pass null id and auth to buildHeaders.
 * Each request runs through ApiRequestBuilder with the caller's callback and request code.
 */
package com.renvono.upfm.service2;

import com.google.gson.Gson;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.FeedPage;
import com.renvono.upfm.model.LocationInfo;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户类网络接口(包含登录、注册、用户资料编辑)
 */
public class UserApi {

    /**
     * Created on the first getInstance call; the constructor is private, so this is the only
     * UserApi.
     */
    private static UserApi instance;

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * All user fields are read and written through this Storage under fixed keys; getters return
     * the stored value, or a default when absent.
     */
    private final Storage preferences;

    private UserApi() {
        this.preferences = UpApplication.getInstance().getStorage();
    }

    public void setUserSex(int userSex) {
        preferences.putInt("user_sex", userSex);
    }

    public void loadAnchorList(int pageIndex, int requestCode, ResponseCallback responseCallback) {

        // Reads through the static instance, which is this same object because only getInstance
        // constructs one.
        String myUserId = instance.getUserId();
        String myUserAuth = instance.getUserAuth();

        String url = ApiRequest.buildUrl("program", "anchor");

        // Page size is fixed at 10, and the page index is written as a bare JSON number.
        String bodyStr = "p={\"page_index\":" + pageIndex + ", \"page_size\": 10}";

        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        new ApiRequestBuilder<ApiResponse<FeedPage>>(new AnchorListRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(bodyStr).build().execute(url, requestCode);
    }

    public void loadMyInfo(int requestCode, ResponseCallback responseCallback) {

        String myUserId = getUserId();
        String myUserAuth = getUserAuth();

        String url = ApiRequest.buildUrl("user", "my");

        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        // No body is set; the request carries only the URL plus the id and auth headers.
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new MyInfoRequest(this), responseCallback).setHeaders(headerMap)
                .build().execute(url, requestCode);
    }

    public void login(LocationInfo locationInfo, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "login");
        String bodyStr = ApiRequest.toParam(locationInfo, new LoginLocationRequest(this).getType());
        // Login sends null id and auth to buildHeaders, with a body built from the location using
        // the type a LoginLocationRequest reports.
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new LoginRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(bodyStr).build().execute(url, requestCode);
    }

    public void register(UserProfile user, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "reg");
        String bodyStr = ApiRequest.toParam(user, new RegisterInfoRequest(this).getType());
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new RegisterRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(bodyStr).build().execute(url, requestCode);
    }

    public void registerWithIcon(UserProfile user, File file, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "reg_upload");
        String bodyStr = ApiRequest.toParam(user, new RegisterUploadInfoRequest(this).getType());
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        Map<String, File> files = new HashMap<>();
        // A null or missing file leaves the map empty, so registration still proceeds without an
        // icon.
        if (file != null && file.exists()) { files.put("user_icon", file); }
        
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new RegisterUploadRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).setFiles(files).build().execute(url, requestCode);
    }

    public void modifyUserWithImages(UserProfile user, File icon, File cover, int requestCode,
            ResponseCallback responseCallback) {

        String myUserId = getUserId();
        String myUserAuth = getUserAuth();
        String url = ApiRequest.buildUrl("user", "modify_upload");
        String bodyStr = ApiRequest.toParam(user, new ModifyUploadInfoRequest(this).getType());
        LogUtil.logObjectInfo(this, bodyStr);
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);
        Map<String, File> files = new HashMap<>();
        // Icon and cover are each attached only if their file exists, so either, both or neither
        // may be sent in one call.
        if (icon != null && icon.exists()) { files.put("user_icon", icon); }
        if (cover != null && cover.exists()) { files.put("user_cover", cover); }
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new ModifyUploadRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).setFiles(files).build().execute(url, requestCode);
    }

    public void setUserId(String userId) {
        preferences.putString("user_id", userId);
    }

    public void loadOtherUser(String userId, int requestCode, ResponseCallback responseCallback) {

        String myUserId = instance.getUserId();
        String myUserAuth = instance.getUserAuth();

        String url = ApiRequest.buildUrl("user", "other");

        // The target id is placed between quotes as given, so it is sent as a JSON string: userId
        // 42 gives p={"user_id":"42"}.
        String bodyStr = "p={\"user_id\":\"" + userId + "\"}";

        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        new ApiRequestBuilder<ApiResponse<UserInfo>>(new OtherUserRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).build().execute(url, requestCode);
    }

    public void loginOther(String thirdPlatform, String thirdOpenId, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "login_other");
        // Platform name and open id are inserted between quotes unchanged, and the headers are
        // built with null id and auth.
        String bodyStr = "p={\"user_other\":\"" + thirdPlatform + "\", \"user_other_id\": \"" + thirdOpenId + "\"}";
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        new ApiRequestBuilder<ApiResponse<UserInfo>>(new LoginOtherRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).build().execute(url, requestCode);
    }

    public void modifyPassword(String mobile, String newPassword, String smsCode, int requestCode,
            ResponseCallback responseCallback) {
        String myUserId = getUserId();
        String myUserAuth = getUserAuth();

        String url = ApiRequest.buildUrl("user", "modify_password");

        // Only the password goes through Gson.toJson, which adds the quotes and escapes special
        // characters: abc"1 becomes "abc\"1". Mobile and SMS code are quoted as given.
        String bodyStr = "p={\"user_password\":" + new Gson().toJson(newPassword) + "," + "\"user_mobile\":\"" + mobile + "\","
                + "\"sms_code\":\"" + smsCode + "\" }";

        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        new ApiRequestBuilder<ApiResponse<UserInfo>>(new ModifyPasswordRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).build().execute(url, requestCode);
    }

    /**
     * Uses the id and auth given as arguments, not the stored values from getUserId and
     * getUserAuth.
     */
    public void enterWithLocation(String myUserId, String myUserAuth, String latitude, String longitude,
            int requestCode, ResponseCallback responseCallback) {

        String url = ApiRequest.buildUrl("user", "entry");
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        ApiRequestBuilder builder = new ApiRequestBuilder<ApiResponse<UserInfo>>(
                new EnterRequest(this), responseCallback).setHeaders(headerMap);
        // A body is attached only when both coordinates are non-blank; if either one is blank, the
        // request is sent with headers alone.
        if (!StringUtils.isBlank(longitude) && !StringUtils.isBlank(latitude)) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setUser_latitude(latitude);
            locationInfo.setUser_longitude(longitude);
            String bodyStr = ApiRequest.toParam(locationInfo, new EnterLocationRequest(this).getType());
            LogUtil.logObjectInfo(this, "bodyStr:" + bodyStr);
            builder.setBody(bodyStr);
        }
        builder.build().execute(url, requestCode);

    }

    public String getUserId() {
        // Returns an empty string when no id has been stored, and that is what headers get before
        // a login result is saved.
        return preferences.getString("user_id", "");
    }

    public void modifyInfo(UserProfile user, int requestCode, ResponseCallback responseCallback) {
        String myUserId = getUserId();
        String myUserAuth = getUserAuth();
        String url = ApiRequest.buildUrl("user", "modify_info");
        // Serialized with the type a ModifyInfoInfoRequest reports, and logged before sending.
        String bodyStr = ApiRequest.toParam(user, new ModifyInfoInfoRequest(this).getType());
        LogUtil.logObjectInfo(this, bodyStr);
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);


        new ApiRequestBuilder<ApiResponse<UserInfo>>(new ModifyInfoRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).build().execute(url, requestCode);
    }

    /**
     * The stored token is what getUserAuth returns for each authenticated request header built in
     * this class.
     */
    public void setUserAuth(String userAuth) {
        preferences.putString("user_auth", userAuth);
    }

    /**
     * Registration and password-reset SMS requests both send the mobile number in quotes as given,
     * with null id and auth.
     */
    public void sendRegSms(String mobile, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "reg_sms");
        String bodyStr = "p={\"mobile\": \"" + mobile + "\"}";
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        new ApiRequestBuilder<ApiResponse<String>>(new RegSmsRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(bodyStr).build().execute(url, requestCode);
    }

    public String getUserAuth() {
        return preferences.getString("user_auth", "");
    }

    public void setUserName(String userName) {
        preferences.putString("user_name", userName);
    }

    public void sendPasswordSms(String mobile, int requestCode, ResponseCallback responseCallback) {
        String url = ApiRequest.buildUrl("user", "password_sms");
        String bodyStr = "p={\"mobile\": \"" + mobile + "\"}";
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, null, null);
        // Here the response is typed as Object, while the registration SMS response is typed as
        // String.
        new ApiRequestBuilder<ApiResponse<Object>>(new PasswordSmsRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(bodyStr).build().execute(url, requestCode);
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setUserIcon(String userIcon) {
        preferences.putString("user_icon", userIcon);
    }

    public String getUserIcon() {
        return preferences.getString("user_icon", "");
    }

    public void setUserCover(String userCover) {
        preferences.putString("user_cover", userCover);
    }

    public String getUserCover() {
        return preferences.getString("user_cover", "");
    }

    public void setUserSign(String userSign) {
        preferences.putString("user_sign", userSign);
    }

    public int getUserSex() {
        // Sex defaults to 0 when unset.
        return preferences.getInt("user_sex", 0);
    }

    public void setUserMobile(String userMobile) {
        preferences.putString("user_mobile", userMobile);
    }

    public String getUserSign() {
        return preferences.getString("user_sign", "");
    }

    public void setUserLatitude(String userLatitude) {
        preferences.putString("user_latitude", userLatitude);
    }

    public String getUserMobile() {
        return preferences.getString("user_mobile", "");
    }

    public void setUserLongitude(String userLongitude) {
        preferences.putString("user_longitude", userLongitude);
    }

    public String getUserLatitude() {
        // Unlike the other string getters, latitude and longitude default to null, not an empty
        // string, when never stored.
        return preferences.getString("user_latitude", null);
    }

    public String getUserLongitude() {
        return preferences.getString("user_longitude", null);
    }

}
