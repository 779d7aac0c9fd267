/*
 * Sends three app-level requests: the upgrade check, a user suggestion and the list of column
 * groups. Each one reads the current user id and auth from UserApi and builds the URL and headers
 * through ApiRequest. It then runs an ApiRequestBuilder with a request-specific handler, the
 * caller's callback and the request code.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Article;
import com.renvono.upfm.model.ColumnGroup;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.util.LogUtil;

import java.util.List;
import java.util.Map;

public class SystemApi {

    private static SystemApi instance;

    /**
     * Lazy creation, synchronized so every caller shares one instance.
     */
    public static synchronized SystemApi getInstance() {
        if (instance == null) {
            instance = new SystemApi();
        }
        return instance;
    }

    /**
     * The field initializer runs once, when the singleton is built, and binds it to the UserApi
     * singleton.
     */
    private UserApi userApi = UserApi.getInstance();

    private SystemApi() {

    }

    public void loadUpgrade(int requestCode, ResponseCallback responseCallback) {
        String myUserId = userApi.getUserId();
        String myAuth = userApi.getUserAuth();

        String url = ApiRequest.buildUrl("upgrade", "get_upgrade");
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myAuth);
        // The upgrade check sends no parameters, only the empty p={} body.
        new ApiRequestBuilder<ApiResponse<UpgradeInfo>>(new UpgradeRequest(this), responseCallback).setHeaders(headerMap)
                .setBody("p={}").build().execute(url, requestCode);
    }

    public void submitSuggestion(Article suggestionInfo, int requestCode, ResponseCallback responseCallback) {

        String myUserId = userApi.getUserId();
        String myUserAuth = userApi.getUserAuth();

        String url = ApiRequest.buildUrl("suggest", "discuss_suggest");
        // The suggestion is serialized by ApiRequest.toParam with the type that a
        // SuggestionInfoRequest reports, and the resulting body is logged at error level.
        String bodyStr = ApiRequest.toParam(suggestionInfo, new SuggestionInfoRequest(this).getType());
        LogUtil.logObjectError(this, bodyStr);
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);
        new ApiRequestBuilder<ApiResponse<String>>(new SuggestionRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(bodyStr).build().execute(url, requestCode);
    }

    public void loadColumnClasses(int requestCode, ResponseCallback responseCallback) {

        String myUserId = userApi.getUserId();
        String myUserAuth = userApi.getUserAuth();

        String url = ApiRequest.buildUrl("column", "class");

        // Column groups take no parameters; the builder is typed for a response holding a list of
        // ColumnGroup.
        String p = "p={}";
        LogUtil.logObjectError(this, p);

        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);
        new ApiRequestBuilder<ApiResponse<List<ColumnGroup>>>(new ColumnListRequest(this), responseCallback)
                .setHeaders(headerMap).setBody(p).build().execute(url, requestCode);

    }

}
