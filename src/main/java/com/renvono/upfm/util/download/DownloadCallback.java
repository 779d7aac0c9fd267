package com.renvono.upfm.util.download;

/**
 * 下载事件回调(在主线程上调用)
 */
public interface DownloadCallback {
	/**
	 * 开始下载
	 */
	void onDownloadStart();

	/**
	 * 下载进度, totalSize总是大于0
	 */
	void onProgress(long currentSize, long totalSize);

	/**
	 * 下载完成
	 */
	void onDownloadComplete();
}
