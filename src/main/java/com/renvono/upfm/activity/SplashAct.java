/*
 * Launch screen that starts two things together: a 3-second fade of the layout from full to half
 * opacity, and a location lookup with a timeout message posted after 2 seconds. autoLogin takes
 * coordinates and does one of two things. Without a stored account it records the outcome at once.
 * Otherwise it sends an enter request with the stored id, auth token and coordinates. The flags
 * record which steps have finished, and navigate opens MAIN when the user loaded, otherwise ENTRY.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.location.LocationUtil;

/**
 * 程序启动界面
 */
public class SplashAct extends BaseActivity implements ResponseCallback {

    private PlayerHandler playerHandler;
    UserApi userManager;

    /**
     * requestDone marks that the login outcome is known, and animationDone marks that the fade has
     * finished; the login callbacks navigate only when animationDone is already set.
     */
    boolean requestDone = false;
    boolean animationDone = false;


    boolean userLoaded = false;

    boolean handlerStarted = false;

    /**
     * Each step starts its screen and finishes this one, so back does not return to the splash.
     */
    void navigate(SplashStep step) {
        switch (step) {
            case ENTRY:
                startActivity(new Intent(this, EntryAct.class));
                finish();
                break;
            case REGISTER:
                startActivity(new Intent(this, RegisterAct.class));
                finish();
                break;
            case LOGIN:
                startActivity(new Intent(this, LoginAct.class));
                finish();
                break;
            case MAIN:
                startActivity(new Intent(this, MainAct.class));
                finish();
                break;
        }
    }

    // 检测用户帐号登陆,自动登录
    void autoLogin(String latitude, String longitude) {
        UpApplication app = getUpApp();
        // Storage and user data are initialised before the stored id and auth are read.
        app.initStorage();
        app.initUserData();


        String userId = userManager.getUserId();
        String userAuth = userManager.getUserAuth();

        LogUtil.logObjectInfo(this, "userId = " + userId);
        LogUtil.logObjectInfo(this, "userAuth = ***");

        // A blank id, a blank auth or the id anonymous counts as no account, so no request is sent
        // and the user is marked as not loaded.
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(userAuth) || userId.equals("anonymous")) {
            requestDone = true;
            userLoaded = false;

            if (animationDone) {
                navigate(SplashStep.ENTRY);
            }
        } else {
            // Sent with request code 0; the result arrives in onSuccess or onError.
            userManager.enterWithLocation(userId, userAuth, latitude, longitude, 0, this);

        }
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        requestDone = true;
        ApiResponse response = (ApiResponse) data;
        // A null response, a nonzero code or missing content each count as a failed login. On
        // success, the returned profile fields are copied into the user store before navigation.
        if (response == null || response.getCode() != 0 || response.getContent() == null) {
            LogUtil.logInfo(getLocalClassName(), "请求返回的数据有误");
            userLoaded = false;
        } else {
            UserInfo userInfo = (UserInfo) response.getContent();
            userManager.setUserName(userInfo.getUser_name());
            userManager.setUserIcon(userInfo.getUser_icon());
            userManager.setUserCover(userInfo.getUser_cover());
            userManager.setUserSign(userInfo.getUser_sign());
            userManager.setUserSex(userInfo.getUser_sex());
            userManager.setUserMobile(userInfo.getUser_mobile());

            userLoaded = true;
        }

        if (animationDone) {
            if (userLoaded) {
                navigate(SplashStep.MAIN);
            } else {
                navigate(SplashStep.ENTRY);
            }
        }
    }

    @Override
    public void onError(Object data, int requestCode, int errorCode) {

        requestDone = true;
        userLoaded = false;
        // The network dialog is shown, and if the fade is already done, ENTRY opens straight away
        // as well.
        showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable), new SplashDialogListener(this));
        if (animationDone) {
            navigate(SplashStep.ENTRY);

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.act_splash, null);
        setContentView(view);

        UpApplication app = getUpApp();
        app.initialize();

        playerHandler = getUpApp().getPlayerHandler();
        userManager = UserApi.getInstance();

        playerHandler.setLocationTimeoutListener(new SplashLocationTimeoutCallback(this));
        // The timeout message is posted before LocationUtil.start, so the 2000 ms timer covers the
        // whole lookup.
        playerHandler.sendEmptyMessageDelayed(HandlerConstant.ERR_CODE_GET_LOCATION_TIMEOUT, 2000);
        handlerStarted = true;
        LocationUtil.start(getApplicationContext(), new SplashLocationListener(this));

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(3000);
        view.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
