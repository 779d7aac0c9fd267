/*
 * Drives Weibo login from an activity. authorize starts SSO with WeiboLoginAuthListener, which
 * fetches the Weibo profile. WeiboResponseListener then stores that profile in userInfo and calls
 * the app's loginOther with request code 21. onSuccess here receives the server's answer and opens
 * either the registration screen or the main screen, finishing the current activity. The
 * package-private fields are shared state that both listeners read and write.
 */
package com.renvono.upfm.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.RegisterAct;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboLoginHelper implements ResponseCallback {

    /**
     * The same value 21 is passed to loginOther by WeiboResponseListener and matched by the case
     * in onSuccess.
     */
    private final int requestCode = 21;

    Context context;
    private Activity activity;

    UserApi userApi;

    WeiboUser userInfo;
    WeiboAuth weiboAuth;
    SsoHandler ssoHandler;
    Oauth2AccessToken authInfo;

    public WeiboLoginHelper(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(activity, weiboAuth);
        userApi = UserApi.getInstance();
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    /**
     * This field initializer runs during construction, so the listener exists, with this helper as
     * owner, before authorize can be called.
     */
    RequestListener requestListener = new WeiboResponseListener(this);


    public void authorize() {
        ssoHandler.authorize(new WeiboLoginAuthListener(this));
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        ApiResponse resp = (ApiResponse) response;
        // A response that is null, has a non-zero code or has no content is ignored, so a failed
        // server login leaves the user on the current screen with no feedback.
        if (resp == null || resp.getCode() != 0 || resp.getContent() == null) {
            return;
        }
        switch (requestCode) {
            case 21:
                UserInfo weiUser = (UserInfo) resp.getContent();
                // Both the user id and the auth token must be non-blank before they are stored in
                // UserApi; otherwise the method only logs and returns.
                if (StringUtils.isBlank(weiUser.getUser_id())
                        || StringUtils.isBlank(weiUser.getUser_auth())) {
                    LogUtil.logObjectInfo(context, "登录时返回的数据有误");
                    return;
                }
                userApi.setUserId(weiUser.getUser_id());
                userApi.setUserAuth(weiUser.getUser_auth());
                Log.e("User_id", weiUser.getUser_id());
                if (weiUser.isNew()) {
                    Intent intent = new Intent(context, RegisterAct.class);
                    // userInfo was filled from the users/show response before loginOther was
                    // called, so the Weibo name, gender, location and avatar prefill the
                    // registration screen.
                    intent.putExtra("user_name", userInfo.screenName);
                    intent.putExtra("user_sex", userInfo.gender);
                    intent.putExtra("user_city", userInfo.location);
                    intent.putExtra("user_image", userInfo.profileImageUrl);
                    intent.putExtra("user_auth", weiUser.getUser_auth());
                    intent.putExtra("user_id", weiUser.getUser_id());
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // 进入到主界面
                    Intent intent = new Intent(context, MainAct.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Object progress, int requestCode, int id) {

    }
}
