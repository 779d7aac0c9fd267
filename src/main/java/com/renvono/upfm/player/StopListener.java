package com.renvono.upfm.player;

/**
 * 播放停止的监听器
 */
public interface StopListener {
	/**
	 * 停止播放时调用
	 */
	void onStop();
}
