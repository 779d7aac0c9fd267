/*
 * Forwards EaseMob connection events to the owning ChatHandler. Disconnects are sorted by error
 * code into the account-removed, logged-in-elsewhere and general disconnect handlers.
 */
package com.renvono.upfm.chat;

import com.easemob.EMConnectionListener;

/**
 *
 * 连接状态变化的事件响应器
 *
 */
class ConnectionListener implements EMConnectionListener {

    final ChatHandler owner;

    ConnectionListener(ChatHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onConnected() {
        this.owner.handleConnected();
    }

    @Override
    public void onDisconnected(int error) {
        if (error == -1023) { // 帐号已经被移除

            owner.handleUserRemoved();

        } else if (error == -1014) {  // 帐号在其他设备登陆

            owner.handleConnectionConflict();

        } else {

            // Every other error code goes to handleDisconnected unchanged.
            owner.handleDisconnected(error);

        }
    }

}
