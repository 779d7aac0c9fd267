/*
 * Creates one WeChat SDK API object per instance and uses it to send an authorization request with
 * the user-info scope. getApi exposes that same object to other code.
 */
package com.renvono.upfm.auth;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatLogin {

    private IWXAPI api;
    private Context context;

    public WechatLogin(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getApi() {
        return api;
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }
}
