package com.renvono.upfm.util;

import android.util.Log;

/**
 * Log工具类
 */
public class LogUtil {
    /**
     * 获取Log的Tag
     */
    public static String getTag(Object obj){
        // split takes a regex, so the dot is escaped. "com.renvono.upfm.util.LogUtil" gives
        // "LogUtil"; a nested class keeps its "Outer$Inner" form.
        String[] fullPath = obj.getClass().getName().split("\\.");
        return fullPath[fullPath.length-1];
    }

    public static void logObjectDebug(Object obj,String msg){
        Log.d(getTag(obj),msg);
    }

    public static void logInfo(String tag,String msg){
        Log.i(tag,msg);
    }

    public static void logObjectInfo(Object obj,String msg){
        Log.i(getTag(obj),msg);
    }

    public static void logError(String tag,String msg){
        Log.e(tag,msg);
    }

    public static void logObjectError(Object obj,String msg){
        Log.e(getTag(obj),msg);
    }
}
