/*
 * Passes the given context to the chat SDK's init call and does nothing else.
 */
package com.renvono.upfm.chat;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * 聊天 SDK 的初始化
 */
class ChatInitializer {

    static void init(Context context) {
        EMChat.getInstance().init(context);
    }

}
