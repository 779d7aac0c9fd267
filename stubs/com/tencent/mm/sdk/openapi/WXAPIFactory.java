// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves in this package.
// Setting (Java system property): upfm.wechat.installed (default false) says whether a WeChat client is on
// this device. There is none here, so by default the app takes its own branch for a missing WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("upfm.wechat.installed");
            }

            /** Nothing is sent: the request is logged; true means it would have reached an installed WeChat. */
            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getName() + " app " + appId);
                return isWXAppInstalled();
            }
        };
    }
}
