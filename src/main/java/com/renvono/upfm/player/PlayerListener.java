package com.renvono.upfm.player;

/**
 * 播放控制的监听器
 */
public interface PlayerListener {
	/**
	 * 时间进度更新
	 * @param pos
	 * @param dur
	 */
	public void onTimeUpdate(int pos, int dur);
	
	/**
	 * 缓冲进度更新
	 * @param percent
	 */
	public void onBufferUpdate(int percent);
	
	/**
	 * 开始播放
	 */
	public void onPlayStart();

	/**
	 * 暂停时调用
	 */
	public void onPlayPause();
	
	/**
	 * 播放停止时调用
	 * @param stopState 停止的状态
	 */
	public void onPlayStop(int stopState);
	
	/**
	 * 恢复播放时调用
	 */
	public void onPlayResume();
}
