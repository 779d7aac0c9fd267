package com.renvono.upfm.util.audio;

/**
 * 音频播放事件监听
 * 
 */
public interface AudioPlayerEventListener {
	/**
	 * 准备好播放的事件回调
	 */
	void onPrepared();
	
	/**
	 * 播放完成时的回调
	 */
	void onPlayCompletion();
	/**
	 * 缓冲进度的回调
	 * @param percent 缓冲的进度，例如：2->2%
	 */
	void onBufferingUpdate(int percent);
}
