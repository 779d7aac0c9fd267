/*
 * Starts installing a finished upgrade download. On a download-complete broadcast it compares the
 * download id with the one held by the application singleton and ignores other ids after logging
 * them. For a match it queries DownloadManager for that id and opens the package installer on the
 * local file URI of each row it finds.
 */
package com.renvono.upfm.broadcast;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.util.LogUtil;

/**
 * 监听用于封装的
 */
@SuppressLint("NewApi")
public class UpgradeDownloadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

			// A missing extra reads as 0, so that broadcast is ignored unless the stored id is
			// also 0.
			long downloadCompleteId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			LogUtil.logObjectInfo(this, "下载完成 id = " + downloadCompleteId);
			if (downloadCompleteId != UpApplication.getInstance()
					.getDownloadId()) {
				LogUtil.logObjectError(this, "不是想要的下载");
				return;
			}
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadCompleteId);
			DownloadManager dm = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cur = dm.query(query);
			// 获取下载的文件的相应storage uri
			int columnCount = cur.getColumnCount();
			while (cur.moveToNext()) {
				// Columns are matched by name. The break leaves only this column loop, so each
				// returned row launches the installer once.
				for (int i = 0; i < columnCount; i++) {
					String columnName = cur.getColumnName(i);
					String value = cur.getString(i);
					if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
						
						//开启封装包安装
						Intent apkIntent = new Intent(Intent.ACTION_VIEW);
						apkIntent.setDataAndType(Uri.parse(value), "application/vnd.android.package-archive");
						// The activity is started from the application context rather than from an
						// activity, which requires FLAG_ACTIVITY_NEW_TASK.
						apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							UpApplication.getInstance().getContext().startActivity(apkIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			cur.close();
		}

	}
}
