/*
 * Network kinds passed to NetStateListener.onNetChanged, plus a no-network value.
 */
package com.renvono.upfm.util.netstate;

/**
 * 网络类型
 */
public enum NetType {
	WIFI, CMNET, CMWAP, NO_NET
}
