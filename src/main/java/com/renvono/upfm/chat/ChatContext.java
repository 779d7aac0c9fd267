/*
 * A chat context bound to an Android context. Constructing one runs ChatInitializer.init.
 * isOffline always returns false, the app package is the context's package name, and subclasses
 * get an empty cache map.
 */
package com.renvono.upfm.chat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 聊天使用的上下文
 *
 */
public class ChatContext extends ChatBase {

    protected Context context = null;
    protected Map<Object, Object> cache = new HashMap<Object, Object>();

    public ChatContext(Context context) {
        this.context = context;
        ChatInitializer.init(this.context);
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public String getAppPackage() {
        return context.getPackageName();
    }

}
