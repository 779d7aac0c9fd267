/*
 * Receives the EaseMob login result for ChatService.login and only logs it: success at debug
 * level, failure at error level with the username. Progress updates are ignored.
 */
package com.renvono.upfm.chat;

import com.easemob.EMCallBack;
import com.renvono.upfm.util.LogUtil;

class LoginCallback implements EMCallBack {

    final ChatService service;
    final String username;
    final String password;

    LoginCallback(ChatService service, final String username, final String password) {
        this.service = service;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        LogUtil.logObjectDebug(this, username + " : 登陆聊天服务器成功！");
    }

    @Override
    public void onError(final int code, final String message) {
        // The error code and message received are not written to the log, only the username.
        LogUtil.logObjectError(this, username + "-------------------------");
        LogUtil.logObjectError(this, username + " : 登陆聊天服务器失败！");
        LogUtil.logObjectError(this, "name : " + username);
        // The failure log prints asterisks where the password would be.
        LogUtil.logObjectError(this, "psw  : ******");
        LogUtil.logObjectError(this, username + "-------------------------");
    }

    @Override
    public void onProgress(int progress, String status) {

    }

}
