/*
 * Downloads one URL at a time on a background thread into downloadDir, naming the file after the
 * URL, and reports start, throttled progress and completion on the main thread. The current task
 * is guarded by the Downloader's lock. stop marks the task stopped, which ends its read loop and
 * makes post drop any queued events, and cancel also deletes the file. Each new download first
 * stops the old task.
 */
package com.renvono.upfm.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载器: 一次下载一个url, 保存为 下载目录/url的文件名, 回调在主线程
 */
public class Downloader {
	private final Context context;
	private final String downloadDir;
	private final DownloadCallback callback;
	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread starts the
	 * download.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 当前任务, 没有任务时为null */
	private Task current;

	public Downloader(Context context, String downloadDir, DownloadCallback callback) {
		this.context = context;
		this.downloadDir = downloadDir;
		this.callback = callback;
	}

	/**
	 * 开始下载(先停止正在进行的下载)
	 */
	public synchronized void download(String url) {
		stop();
		// URLs with the same file name share one path, so a newer download overwrites the older
		// file.
		current = new Task(url, new File(downloadDir, StringUtils.getFileName(url)));
		new Thread(current, "Downloader").start();
	}

	/**
	 * 停止正在进行的下载, 之后不再回调
	 */
	public synchronized void stop() {
		if (current != null) {
			current.stopped = true;
			current = null;
		}
	}

	/**
	 * 取消下载: 如果正在下载该url则停止, 并删除它的文件
	 */
	public synchronized void cancel(String url) {
		Task task = current;
		if (task != null && task.url.equals(url)) {
			task.cancelled = true;
			stop();
		}
		// Deletes the file even when the URL is not the current task; if it is, the task deletes
		// it again on exit because cancelled is set.
		new File(downloadDir, StringUtils.getFileName(url)).delete();
	}

	/** 在主线程上回调, 任务停止后不再回调 */
	private void post(final Task task, final Runnable event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the event runs, not when it is posted, so events queued before stop
				// are dropped.
				if (!task.stopped) {
					event.run();
				}
			}
		});
	}

	private class Task implements Runnable {
		final String url;
		final File file;
		/**
		 * volatile because stop and cancel set these flags from other threads while the download
		 * thread reads them.
		 */
		volatile boolean stopped = false;
		volatile boolean cancelled = false;

		Task(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		public void run() {
			post(this, new Runnable() {
				@Override
				public void run() {
					callback.onDownloadStart();
				}
			});
			// Creates any missing parent directories so FileOutputStream can open the file.
			file.getParentFile().mkdirs();
			try {
				URLConnection conn = new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// -1 when the server sends no length, in which case the loop posts no progress and
				// the post after the loop reports done/done.
				long total = conn.getContentLengthLong();
				long done = 0;
				long lastPost = 0;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while (!stopped && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						long now = System.currentTimeMillis();
						// Throttled to one event per 500 ms; lastPost starts at 0, so the first
						// chunk posts at once, and done < total leaves the full-size report to the
						// post after the loop.
						if (total > 0 && done < total && now - lastPost >= 500) {
							lastPost = now;
							postProgress(done, total);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// A short body with a known length counts as failure, e.g. 900 of 1000 bytes
				// throws, so no completion fires and the partial file stays unless cancelled.
				if (!stopped && total > 0 && done != total) {
					throw new java.io.IOException("incomplete: " + done + "/" + total);
				}
				if (cancelled) {
					file.delete();
				} else if (!stopped) {
					if (done > 0) {
						postProgress(done, total > 0 ? total : done);
					}
					post(this, new Runnable() {
						@Override
						public void run() {
							// Clears current only if no newer download has replaced this task.
							synchronized (Downloader.this) {
								if (current == Task.this) {
									current = null;
								}
							}
							callback.onDownloadComplete();
						}
					});
				}
			} catch (Exception e) {
				// Failures are only logged; no callback reports them.
				LogUtil.logObjectError(Downloader.this, "下载失败:" + url + " " + e);
				if (cancelled) {
					file.delete();
				}
			}
		}

		private void postProgress(final long currentSize, final long totalSize) {
			post(this, new Runnable() {
				@Override
				public void run() {
					callback.onProgress(currentSize, totalSize);
				}
			});
		}
	}
}
