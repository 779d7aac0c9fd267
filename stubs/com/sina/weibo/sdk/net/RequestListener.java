// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Hears the answer (JSON text) of an AsyncWeiboRunner request, or its failure. */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
