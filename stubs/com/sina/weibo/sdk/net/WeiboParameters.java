// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of one open-API request. */
public class WeiboParameters {

    final String appKey;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }
}
