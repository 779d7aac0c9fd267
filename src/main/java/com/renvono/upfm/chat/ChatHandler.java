/*
 * init creates the ChatContext, registers a ConnectionListener built around this handler with the
 * SDK's chat manager, and only then sets initialized. The handle methods log connection, account
 * removal, login conflict and disconnect events.
 */
package com.renvono.upfm.chat;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.renvono.upfm.util.LogUtil;

/**
 *
 * 聊天服务的基类：初始化聊天 SDK，处理连接状态的变化
 *
 */
public class ChatHandler {

    protected boolean initialized = false;
    protected ChatContext chatContext;

    public void init(Context context) {
        chatContext = new ChatContext(context);
        EMChatManager.getInstance().addConnectionListener(new ConnectionListener(this));
        initialized = true;
    }

    void handleConnected() {
        LogUtil.logObjectDebug(this, "聊天服务器已连接");
    }

    void handleUserRemoved() {
        LogUtil.logObjectError(this, "帐号已经被移除");
    }

    void handleConnectionConflict() {
        LogUtil.logObjectError(this, "帐号在其他设备登陆");
    }

    void handleDisconnected(int error) {
        LogUtil.logObjectError(this, "聊天服务器连接断开：" + error);
    }

}
