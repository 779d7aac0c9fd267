/*
 * Base listener whose two network callbacks do nothing unless overridden.
 */
package com.renvono.upfm.util.netstate;

public class NetStateListener {
    /**网络环境改变*/
    public void onNetChanged(NetType type){
        
    }
    
    
    /**手机未连接任何网络*/
    public void onNetUnavailable(){

    }
}
