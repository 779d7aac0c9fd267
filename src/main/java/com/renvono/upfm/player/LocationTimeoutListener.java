package com.renvono.upfm.player;

/**
 * 定位超时的监听器
 */
public interface LocationTimeoutListener {
	/**
	 * 定位超时时调用
	 */
	void onTimeout();
}
