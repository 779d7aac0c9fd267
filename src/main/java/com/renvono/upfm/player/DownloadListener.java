package com.renvono.upfm.player;

/**
 * 下载听节目的监听器
 */
public interface DownloadListener {
	/**
	 * 文件大小更新
	 * @param progress
	 * @param total_size 总文件大小
	 */
	public void onDownloadProgress(long progress, long total_size);
	
	/**
	 * 下载完成时调用
	 */
	public void onDownloadComplete();
	
	/**
	 * 下载列表需要刷新时调用
	 */
	public void onDownloadRefresh();
}
