/*
 * Background service that keeps a queue of DownloadSubject items, persisted in the
 * up_downloading_subject_db table, and downloads them one at a time. pollDownloads re-arms a
 * delayed message 100 every three seconds and starts the first WAITING item whenever no task is
 * active. DownloadListener clears the active task when it finishes. The queue is loaded from the
 * table in onCreate or onBind and written back in full in onDestroy.
 */
package com.renvono.upfm.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.db.DatabaseHelper;
import com.renvono.upfm.util.download.Downloader;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadsControlService
 */
public class DownloadService extends Service {

	private final ServiceHandler pollHandler = new ServiceHandler(this);
	/** Downloader */
	Downloader downloader;
	/** Storage */
	Storage cache;
	/** current task, null if no task */
	DownloadSubject currentTask = null;
	private StoragePaths storageHelper = StoragePaths.getInstance();
	/** helper for database */
	DatabaseHelper database;
	/** downloads list db */
	List<DownloadSubject> downloadList;

	// UpApplication
	UpApplication app;
	PlayerHandler handler;
	NotificationManager notificationManager;

	private DownloadBinder binder = new DownloadBinder(this);
	@Override
	public IBinder onBind(Intent intent) {
		// started makes sure the poll message is scheduled once, whether onCreate or onBind runs
		// first; onDestroy resets it.
		if (!started) {
			started = true;
			pollHandler.sendEmptyMessageDelayed(100, 3000);
		}
		
		// Retries loading the queue if onCreate could not open the database.
		if (database == null || downloadList == null) {
			initDatabase();
		}
		
		return binder;
	}

	/**
	 * 在下载列表中找到下一个等待下载的item并开始下载
	 */
	final void pollDownloads() {
		// Once onDestroy has cleared started, this returns without rescheduling, which ends the
		// polling loop.
		if (!started) {
			return;
		}
		
		if (currentTask == null && downloadList != null) {
			// Only the first WAITING item is handled per poll. If the binder refuses to download,
			// the item is set to PAUSE, so the next poll moves on to the following one.
			for (DownloadSubject subject : downloadList) {
				if (subject.getState() == UpDownloadSubj.WAITING) {
					if (binder.canDownload()) {
						binder.startDownload(subject);
					} else {
						subject.setState(UpDownloadSubj.PAUSE);
					}
					break;
				}
			}
		}
		pollHandler.sendEmptyMessageDelayed(100, 3000);
	}
	
	/**
	 * 从数据库中取出上次退出时的下载列表数据
	 */
	private void initDatabase() {
		database = UpApplication.getInstance().getDatabaseManager().getHelper();
		// A new table starts with an empty queue, and a null query result is also treated as
		// empty. If the helper is null, the UI is told and downloadList stays null.
		if (database != null) {
			if (!database.tableExists("up_downloading_subject_db")) {
				database.createTable(DownloadSubject.class, "up_downloading_subject_db");
				downloadList = new ArrayList<>();
			} else {
				downloadList = database.query(DownloadSubject.class,
						"up_downloading_subject_db", false, null, null, null, null,
						null);
				if (downloadList == null) {
					downloadList = new ArrayList<DownloadSubject>();
				}
			}
		} else {
			// 打开数据库失败
			handler.sendEmptyMessage(HandlerConstant.ERR_CODE_DATABASE_DISABLE);
		}
	}

	/**
	 * 开始下载.检查外储是否可用
	 */
	final void startDownload() {
		// Creates the Downloader once, on the first call with external storage mounted. Later
		// calls do nothing unless storage is missing, which is reported to the UI.
		if (storageHelper.isExternalMounted() && downloader == null) {
			String downloadPath = storageHelper.downloadDir(this);
			DownloadListener listener = new DownloadListener(this);
			downloader = new Downloader(getApplicationContext(), downloadPath, listener);
		} else {
			if (!storageHelper.isExternalMounted()) {
				handler.sendEmptyMessage(HandlerConstant.ERR_CODE_SDCARD_DISABLE);
			}
		}
	}
	
	boolean notificationShown = false;
	private boolean started = false;
	@Override
	public void onCreate() {
		super.onCreate();
		if (!started) {
			started = true;
			pollHandler.sendEmptyMessageDelayed(100, 3000);
		}
		app = UpApplication.getInstance();
		handler = app.getPlayerHandler();
		cache = app.getStorage();
		
		initDatabase();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logObjectInfo(this, "onDestroy");
		if (notificationManager != null) {
			notificationManager.cancel(0);
		}
		started = false;
		notificationShown = false;
		binder.stopAll();
		if (database != null) {
			// Rewrites the table from the in-memory list: all rows are deleted first and each
			// remaining item is inserted, so the next start sees the queue as it was at shutdown.
			database.delete("up_downloading_subject_db", null, null);
			if (downloadList != null && downloadList.size() != 0) {
				for (DownloadSubject downloadItem : downloadList) {
					database.insert(downloadItem, "up_downloading_subject_db");
				}
			}
			database.close(); // 关闭数据库资源
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logObjectInfo(this, "onUnbind");
		return super.onUnbind(intent);
	}
}
