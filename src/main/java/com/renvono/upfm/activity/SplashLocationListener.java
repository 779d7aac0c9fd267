/*
 * Receives the location result during splash and triggers automatic login. The handlerStarted
 * flag, also checked by the error path and the timeout callback, is cleared by whichever arrives
 * first. Later arrivals skip autoLogin, so it runs either with coordinates or with nulls.
 */
package com.renvono.upfm.activity;

import com.baidu.location.BDLocation;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.location.LocationCallback;

class SplashLocationListener implements LocationCallback {
    final SplashAct activity;

    SplashLocationListener(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode) {
        LogUtil.logError(activity.getLocalClassName(), "获取位置失败：" + errCode);
        if (activity.handlerStarted) {
            activity.handlerStarted = false;
            activity.autoLogin(null, null);
        }
    }

    @Override
    public void onLocation(BDLocation location) {
        double locationLongitude = location.getLongitude();
        double locationLatitude = location.getLatitude();
        LogUtil.logInfo("BDLocation", "Longitude:" + locationLongitude);
        LogUtil.logInfo("BDLocation", "Latitude:" + locationLatitude);
        // Coordinates are stored on the user manager even when login has already been started by
        // another path.
        activity.userManager.setUserLongitude(String.valueOf(locationLongitude));
        activity.userManager.setUserLatitude(String.valueOf(locationLatitude));
        if (activity.handlerStarted) {
            activity.handlerStarted = false;
            activity.autoLogin(String.valueOf(locationLatitude),
                    String.valueOf(locationLongitude));
        }
    }
}
