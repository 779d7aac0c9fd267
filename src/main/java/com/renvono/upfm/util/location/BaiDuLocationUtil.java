/*
 * Keeps one shared Baidu LocationClient and gets a location fix for whoever asks last, passing the
 * result to a BaiDuLocationListener. getLocation saves the listener, creates the client on first
 * use with the internal callback, applies the options and then starts it. The callback stops the
 * client as soon as a result arrives. GPS and network fixes go to onSucceed; any other type goes
 * to onFail with its code. The listener is static, so each call replaces the one before it.
 */
package com.renvono.upfm.util.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocationUtil {

    private static LocationClient mLocationClient;
    private static BaiDuLocationListener mLocationListener;

    static {
        // The native library is loaded once, when the class is initialised, before any of its
        // methods can run.
        System.loadLibrary("locSDK5");
    }

    private static BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on the first result means the repeating scan gives one delivery for each
            // start.
            mLocationClient.stop();
            Log.e("onReceiveLocation", "mLocationClient.stop();");
            if (mLocationListener != null) {
                int errorCode = location.getLocType();
                // Only the GPS type (61) and the network type (161) count as success; every other
                // type reaches onFail as the error code.
                switch (errorCode) {
                    case BDLocation.TypeGpsLocation://61
                    case BDLocation.TypeNetWorkLocation://161
                        mLocationListener.onSucceed(location);
                        break;
                    default:
                        mLocationListener.onFail(errorCode);
                        break;
                }
            } else {
                Log.e("BaiDuLocationUtil", "locationListener is null!");
            }
        }
    };

    public static LocationClient getLocationClient(Context context) {
        if (mLocationClient == null) {
            Log.e("LocationClient", "LocationClient");
            // The application context is used because the client is kept in a static field for the
            // life of the process.
            mLocationClient = new LocationClient(context.getApplicationContext());
            // The callback is registered only when the client is created, so it is never added
            // twice.
            mLocationClient.registerLocationListener(bdLocationListener);
        }
        return mLocationClient;
    }

    public static void getLocation(Context context, BaiDuLocationListener locationListener) {
        mLocationListener = locationListener;
        getLocationClient(context);
        // The options are applied again on every call, before start.
        InitLocation();
        mLocationClient.start();
    }

    public static void stopLocation() {
        if (mLocationClient != null) mLocationClient.stop();
    }

    private static void InitLocation() {

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系

        int span = 1000;
        // A 1000 ms interval makes the client scan repeatedly, but the callback stops it after the
        // first result.
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        mLocationClient.setLocOption(option);

        Log.e("InitLocation", "InitLocation");
    }

}
