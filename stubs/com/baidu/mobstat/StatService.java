// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService), which no registry serves.
// Nothing is sent anywhere: each call writes one debug log line (tag "StatService") and returns.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onResume(android.support.v4.app.Fragment fragment) {
        Log.d(TAG, "onResume " + name(fragment));
    }

    public static void onPause(android.support.v4.app.Fragment fragment) {
        Log.d(TAG, "onPause " + name(fragment));
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + acc);
    }

    private static String name(Object page) {
        return page == null ? "null" : page.getClass().getName();
    }
}
