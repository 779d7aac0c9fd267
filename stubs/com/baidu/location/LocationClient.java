// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves.
// The device position is a setting, read for every fix (Java system properties):
//   upfm.location.latitude  (default 39.915)    upfm.location.longitude (default 116.404)
//   upfm.location.province  (default 北京市)     upfm.location.city      (default 北京市)
//   upfm.location.district  (default 东城区)     upfm.location.type      (default 161, a network fix)
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Once started, posts a fix to every registered listener on the main thread at once and then every
 * scan span (when it is 1000 ms or more) until stop().
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private Handler handler;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (!started) {
                return;
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler = new Handler(Looper.getMainLooper());
        handler.post(locate);
    }

    public void stop() {
        started = false;
        if (handler != null) {
            handler.removeCallbacks(locate);
        }
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("upfm.location.latitude", "39.915")));
        location.setLongitude(Double.parseDouble(System.getProperty("upfm.location.longitude", "116.404")));
        location.setLocType(Integer.parseInt(System.getProperty("upfm.location.type",
                String.valueOf(BDLocation.TypeNetWorkLocation))));
        if (option.isNeedAddress) {
            location.setProvince(System.getProperty("upfm.location.province", "北京市"));
            location.setCity(System.getProperty("upfm.location.city", "北京市"));
            location.setDistrict(System.getProperty("upfm.location.district", "东城区"));
        }
        return location;
    }
}
