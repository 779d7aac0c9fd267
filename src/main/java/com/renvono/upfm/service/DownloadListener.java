/*
 * Callback the Downloader invokes for the active DownloadService task. Progress is forwarded to
 * the UI handler. Completion records the download, drops the task from the in-memory list and the
 * pending-downloads table, and frees the slot for the next poll.
 */
package com.renvono.upfm.service;

import android.os.Bundle;
import android.os.Message;

import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.download.DownloadCallback;

class DownloadListener implements DownloadCallback {

	final DownloadService service;

	DownloadListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onDownloadStart() {
	}

	@Override
	public void onProgress(long currentSize, long totalSize) {
		Message msg = service.handler.obtainMessage();
		msg.what = HandlerConstant.DOWNLOAD_UPDATE;
		Bundle data = new Bundle();
		data.putLong("subj_dl_total_size", totalSize);
		data.putLong("subj_dl_cur_size", currentSize);
		msg.setData(data);
		service.handler.sendMessage(msg);
	
		// Percentage for the log only, in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 =
		// 25.
		int percent = (int) (currentSize * 100 / totalSize);
		LogUtil.logObjectInfo(service, percent + "%");
	}

	@Override
	public void onDownloadComplete() {
		SubjectManager subManager = SubjectManager.getInstance();
		// Uses currentTask before it is nulled below; clearing it lets pollDownloads start the
		// next waiting item.
		subManager.updateDownloadCount(SubjectManager.toSubject(service.currentTask));
		service.currentTask.setState(UpDownloadSubj.FINISHED);
		service.downloadList.remove(service.currentTask);
		service.database.delete("up_downloading_subject_db",
				"subject_url=?", new String[] { service.currentTask.getSubject_url() });
		service.currentTask = null;
		if (service.notificationManager != null) {
			service.notificationManager.cancel(0);
			service.notificationShown = false;
			LogUtil.logObjectError(service, "清除通知栏的信息");
		}

		Message msg = service.handler.obtainMessage();
		msg.what = HandlerConstant.DOWNLOAD_FINISH;
		service.handler.sendMessage(msg);
	}
}
