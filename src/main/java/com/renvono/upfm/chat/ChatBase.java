/*
 * Abstract chat context: subclasses report whether they are offline and give the app package name.
 */
package com.renvono.upfm.chat;

/**
 * 聊天上下文的基类
 */
public abstract class ChatBase {

    public abstract boolean isOffline();

    public abstract String getAppPackage();

}
