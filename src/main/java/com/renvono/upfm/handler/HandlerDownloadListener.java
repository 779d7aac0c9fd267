package com.renvono.upfm.handler;

/***
 * 下载监听器。
 */
public interface HandlerDownloadListener {

	/***
	 * 下载进度更新。
	 * @param curFileSize 当前已下载文件大小。
	 * @param totalFileSize 文件总大小。
	 */
	public void onUpdate(long curFileSize, long totalFileSize);
	
	/***
	 * 下载完成。
	 */
	public void onFinish();
	
	/***
	 * 下载失败，刷新UI。
	 */
	public void onRefresh();
}
