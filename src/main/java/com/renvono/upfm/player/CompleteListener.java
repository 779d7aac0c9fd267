package com.renvono.upfm.player;

/**
 * 播放完毕的监听器
 */
public interface CompleteListener {
	/**
	 * 播放完毕时调用
	 */
	void onComplete();
}
