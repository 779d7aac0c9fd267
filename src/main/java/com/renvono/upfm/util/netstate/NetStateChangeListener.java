package com.renvono.upfm.util.netstate;

/**
 * 类描述：网络状态变化监听器
 */
public class NetStateChangeListener {

    /**
     * 连接网络
     *
     * @param type
     */
    public void onConnect(NetType type) {
    }

    /**
     * 断开网络
     */
    public void onDisConnect() {
    }

}
