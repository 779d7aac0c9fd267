/*
 * Wraps a single lazily created Baidu LocationClient behind static methods and delivers its fixes
 * to one caller-supplied callback. start stores the callback, creates the client with the shared
 * listener if needed, applies the options and starts updates, and stop halts them. Client,
 * listener and callback are process-wide static state, so each start call replaces the previous
 * callback.
 */
package com.renvono.upfm.util.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
	static {

		System.loadLibrary("locSDK5");

	}
	private static BDLocationListener listener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix whose province, city and district are all empty is dropped and never reaches
			// the callback.
			if (TextUtils.isEmpty(location.getProvince())
					&& TextUtils.isEmpty(location.getCity())
					&& TextUtils.isEmpty(location.getDistrict())) {
				return;
			}
			if (callback != null)
				callback.onLocation(location);
		}
	};
	static LocationCallback callback;

	public static LocationClient getClient(Context context) {
		if (client == null) {
			Log.e("LocationClient", "LocationClient");
			client = new LocationClient(context.getApplicationContext());
			client.registerLocationListener(listener);
		}
		return client;
	}

	static LocationClient client;

	public static void stop() {
		if (client != null)
			client.stop();
	}

	private static void initOption() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		Log.e("InitLocation", "InitLocation");
	}

	public static void start(Context context, LocationCallback callback) {
		LocationUtil.callback = callback;
		getClient(context);
		// initOption reads the client field, so it must run after getClient has set it.
		initOption();
		client.start();
	}

}
