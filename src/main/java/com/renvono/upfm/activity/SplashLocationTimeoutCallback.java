/*
 * On location timeout, if no location result has started login yet, stops location updates and
 * starts automatic login without coordinates.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.player.LocationTimeoutListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.location.LocationUtil;

class SplashLocationTimeoutCallback implements LocationTimeoutListener {
    final SplashAct activity;

    SplashLocationTimeoutCallback(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        if (activity.handlerStarted) {
            LogUtil.logObjectError(this, "ERR_CODE_GET_LOCATION_TIMEOUT");
            activity.handlerStarted = false;
            // A location result that still arrives later stores its coordinates but skips
            // autoLogin, because the flag is now false.
            LocationUtil.stop();
            activity.autoLogin(null, null);
        }
    }
}
