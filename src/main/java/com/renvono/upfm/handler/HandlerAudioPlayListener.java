package com.renvono.upfm.handler;

/***
 * 音频播放监听器。
 */
public interface HandlerAudioPlayListener {

	/***
	 * 播放中缓冲更新。
	 * @param percent 缓冲百分比。
	 */
	public void onBufferingUpdate(int percent);
	
	/***
	 * 播放时间更新，可实时更新
	 * @param currentPosition 当前播放时间
	 * @param duration 节目时长
	 */
	public void onPlayTimeUpdate(int currentPosition, int duration);
	
	/***
	 * 音频文件开始播放。
	 */
	public void onPlayStart();
	
	/***
	 * 播放停止。
	 */
	public void onPlayStop(int stopState);
	
	/***
	 * 音频播放暂停。
	 */
	public void onPlayPause();
	
	/***
	 * 播放暂停恢复。
	 */
	public void onPlayResume();
	
}
