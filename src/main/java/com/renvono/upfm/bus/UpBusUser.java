/*
 * Caches the current user's identity and location in one shared AppCache and sends the
 * user-account HTTP requests. The get/save pairs read and write fixed keys in that cache. Each
 * request method builds a new UpHttpApi typed to ApiResponse<UserInfo> and resolves a "user" url
 * for one action. It then adds the common Platform, Version, Source and AppId headers and a Key
 * derived from that url, attaches any body or file, and calls getDataFromApi. Calls on an existing
 * account read UserId and Auth from the cache when they run, so saveCacheUserId and saveCacheAuth
 * must come first.
 */
package com.renvono.upfm.bus;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.model.LocationInfo;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.cache.AppCache;
import com.renvono.upfm.util.cache.SPreferenceCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpBusUser {

	/**
	 * Lazily created single instance; only getInstance assigns it, and it does so under the class
	 * lock.
	 */
	private static UpBusUser busUser;
	/**
	 * Backing store for every cached value here; the constructor sets it and nothing replaces it
	 * afterwards.
	 */
	private AppCache appCache;

	private UpBusUser() {
		if (appCache == null) {
			// Uses the application object from UpApplication instead of a context from the caller,
			// so getInstance needs no arguments.
			appCache = SPreferenceCache.getSPreferenceCache(UpApplication.getInstance());
		}
	}

	/**
	 * Being synchronized makes the null check and the construction one step, so two threads
	 * calling at once still get the same instance.
	 */
	public static synchronized UpBusUser getInstance() {
		if (busUser == null) {
			busUser = new UpBusUser();
		}
		return busUser;
	}

	// 用户ID
	public String getCacheUserId() {
		// Returns "" rather than null when nothing is saved; the authenticated requests then send
		// that empty string as the UserId header and as the Key input.
		return appCache.getString("user_id", "");
	}

	public void saveCacheUserId(String userId) {
		appCache.setString("user_id", userId);
	}

	// 用户auth
	public String getCacheAuth() {
		// Also "" when absent; every request that reads the cache sends it unchanged as the Auth
		// header.
		return appCache.getString("user_auth", "");
	}

	public void saveCacheAuth(String auth) {
		appCache.setString("user_auth", auth);
	}

	// 用户的名称
	public String getCacheUserName() {
		return appCache.getString("user_name", "");
	}

	public void saveCacheUserName(String UserName) {
		appCache.setString("user_name", UserName);
	}

	// 用户头像
	public String getCacheUserIcon() {
		return appCache.getString("user_icon", "");
	}

	public void saveCacheUserIcon(String userIcon) {
		appCache.setString("user_icon", userIcon);
	}

	// 用户是否匿名
	public int getCacheUserAnonymous() {
		// Read from the user id that every sign-in path saves, "anonymous" for a guest: -1 means
		// no user has been saved yet, 1 a guest and 0 a signed-in user.
		String userId = getCacheUserId();
		if (StringUtils.isBlank(userId)) {
			return -1;
		}
		return userId.equals("anonymous") ? 1 : 0;
	}

	public void saveCacheUserAnonymous(int anonymous) {
		appCache.setInt("user_anonymous", anonymous);
	}

	// 纬度
	public String getCacheLatitude() {
		// Unlike the string getters above, this defaults to null, so a caller that never saved a
		// location gets null rather than an empty string.
		return appCache.getString("user_latitude", null);
	}

	public void saveCacheLatitude(String latitude) {
		appCache.setString("user_latitude", latitude);
	}

	// 经度
	public String getCacheLongitude() {
		// Defaults to null when unset, the same as getCacheLatitude.
		return appCache.getString("user_longitude", null);
	}

	public void saveCacheLongitude(String longitude) {
		appCache.setString("user_longitude", longitude);
	}

	/**
	 * 匿名账号注册 请求参数:请求头携带Platform,Version,Source,AppId,Key
	 * 
	 * @param requestId
	 */
	public void registerAnony(int requestId, UpHttpRespListener respListener) {

		// The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
		// rebuild ApiResponse<UserInfo> from the response.
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		// The url is built before the headers because getKey takes it as input.
		String url = httpApi.getUrl("user", "reg_anonymous");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		// No user id exists yet, so the Key is computed with null in the user slot, the same as in
		// the other registration calls and in login.
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, null));
		// No body is passed, so anonymous registration sends headers only.
		httpApi.setApi(headers, null, null);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 常规账号注册（不含头像） 请求参数:请求头携带 Platform,Version,Source,AppId,Key
	 * 
	 * @param requestId
	 */
	public void registerWithoutAvatar(UserProfile user, int requestId,
			UpHttpRespListener respListener) {
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		// Same headers and null-user Key as registerAnony, but sent to action "reg" with the
		// serialized profile as the body.
		String url = httpApi.getUrl("user", "reg");
		// The user is serialized with its declared type, UserProfile, so the body holds that
		// type's fields.
		String bodyStr = httpApi.getBodyString(user,
				new TypeToken<UserProfile>() {
				}.getType());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, null));
		httpApi.setApi(headers, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 常规账号注册（上传头像） 请求参数:请求头携带 Platform,Version,Source,AppId,Key
	 * 
	 * @param requestId
	 */
	public void registerWithAvatar(UserProfile user, File avatar,
			int requestId, UpHttpRespListener respListener) {
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		// Action "reg_upload"; the profile body and the headers are built exactly as in
		// registerWithoutAvatar.
		String url = httpApi.getUrl("user", "reg_upload");
		String bodyStr = httpApi.getBodyString(user,
				new TypeToken<UserProfile>() {
				}.getType());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, null));
		// If the avatar file does not exist, the upload map is never set and the request still
		// goes to the upload action with only the profile body; a null avatar throws
		// NullPointerException here.
		if (avatar.exists()) {
			Map<String, File> uploadFileMap = new HashMap<String, File>();
			// The file part is named "user_icon", the same string as the cached icon key.
			uploadFileMap.put("user_icon", avatar);
			httpApi.setUploadFile(uploadFileMap);
		}
		httpApi.setApi(headers, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 普通账号修改信息（不含头像）
	 * 
	 * @param userInfo
	 * @param requestId
	 */
	public void modifyInfo(UserProfile userInfo, int requestId,
			UpHttpRespListener respListener) {
		// UserId and Auth come from the cache at call time; if nothing was saved, both are "" and
		// the request is still sent.
		String userId = getCacheUserId();
		String userAuth = getCacheAuth();
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		String url = httpApi.getUrl("user", "modify_info");
		String bodyStr = httpApi.getBodyString(userInfo,
				new TypeToken<UserProfile>() {
				}.getType());
		// Logs the serialized profile before the request is built further.
		LogUtil.logObjectInfo(this, bodyStr);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		headers.put("Auth", userAuth);
		// Here the cached user id feeds the Key, where the registration calls pass null.
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, userId));
		httpApi.setApi(headers, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 普通账号修改信息（上传头像）
	 * 
	 * @param userInfo
	 * @param avatar
	 * @param requestId
	 */
	public void modifyInfoWithAvatar(UserProfile userInfo, File avatar,
			int requestId, UpHttpRespListener respListener) {
		String userId = getCacheUserId();
		String userAuth = getCacheAuth();
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		// Action "modify_upload"; the headers and body follow modifyInfo.
		String url = httpApi.getUrl("user", "modify_upload");
		String bodyStr = httpApi.getBodyString(userInfo,
				new TypeToken<UserProfile>() {
				}.getType());
		LogUtil.logObjectInfo(this, bodyStr);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		headers.put("Auth", userAuth);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, userId));
		// Same rule as registerWithAvatar: a file that does not exist leaves the upload map unset.
		if (avatar.exists()) {
			Map<String, File> uploadFileMap = new HashMap<String, File>();
			uploadFileMap.put("user_icon", avatar);
			httpApi.setUploadFile(uploadFileMap);
		}
		httpApi.setApi(headers, null, bodyStr);

		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 修改密码（需要登陆后才能修改）
	 * 
	 * @param requestId
	 */
	public void modifyPassword(String newPsw, int requestId,
			UpHttpRespListener respListener) {

		String userId = getCacheUserId();
		String userAuth = getCacheAuth();

		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		String url = httpApi.getUrl("user", "modify_password");
		// The body is a one-entry map; for example, newPsw "abc123" gives user_password →
		// "abc123", serialized with the Map<String, String> type.
		Map<String, String> body = new HashMap<String, String>();
		body.put("user_password", newPsw);
		String bodyStr = httpApi.getBodyString(body,
				new TypeToken<Map<String, String>>() {
				}.getType());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		headers.put("Auth", userAuth);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, userId));
		httpApi.setApi(headers, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 获取个人的用户信息 请求参数:用户ID
	 * 
	 * @param requestId
	 */
	public void getMyUserInfo(int requestId, UpHttpRespListener respListener) {

		// No body is sent; the user is identified only by the cached UserId and Auth headers.
		String userId = getCacheUserId();
		String userAuth = getCacheAuth();

		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		String url = httpApi.getUrl("user", "my");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		headers.put("Auth", userAuth);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, userId));
		httpApi.setApi(headers, null, null);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 获取其他用户的用户信息
	 */
	private void getOtherUserInfo() {
	}

	/**
	 * 用户登录 请求参数:用户ID，AUTH
	 * 
	 * @param userId
	 * @param userAuth
	 * @param requestId
	 */
	public void entry(String userId, String userAuth, String latitude,
			String longitude, int requestId, UpHttpRespListener respListener) {
		// Unlike the other authenticated calls, UserId and Auth come from the arguments rather
		// than the cache, so this can run before they are saved.
		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		String url = httpApi.getUrl("user", "entry");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", userId);
		headers.put("Auth", userAuth);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, userId));
		// setApi receives no body; a location body, if there is one, is attached afterwards
		// through setPostBody.
		httpApi.setApi(headers, null, null);
		// Both coordinates must be non-blank; for example, latitude "31.2" with longitude "" sends
		// headers only.
		if (!StringUtils.isBlank(longitude) && !StringUtils.isBlank(latitude)) {
			// Only latitude and longitude are filled on this LocationInfo before it is serialized.
			LocationInfo userLogin = new LocationInfo();
			userLogin.setUser_latitude(latitude);
			userLogin.setUser_longitude(longitude);
			String bodyStr = httpApi.getBodyString(userLogin, new TypeToken<LocationInfo>(){}.getType());
			LogUtil.logObjectInfo(this, "bodyStr:"+bodyStr);
			httpApi.setPostBody(bodyStr);
		}
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 用户登录 请求参数:登陆用户信息
	 * 
	 * @param userLogin
	 * @param requestId
	 */
	public void login(LocationInfo userLogin, int requestId,
			UpHttpRespListener respListener) {

		UpHttpApi<ApiResponse<UserInfo>> httpApi = new UpHttpApi<ApiResponse<UserInfo>>(
				new TypeToken<ApiResponse<UserInfo>>() {
				}, respListener);
		// The whole LocationInfo argument becomes the body, and no UserId or Auth header is sent,
		// so the Key takes null for the user.
		String url = httpApi.getUrl("user", "login");
		String bodyStr = httpApi.getBodyString(userLogin,
				new TypeToken<LocationInfo>() {
				}.getType());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE,
				UpHttpConstant.APPID, null));
		httpApi.setApi(headers, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);

	}

}
