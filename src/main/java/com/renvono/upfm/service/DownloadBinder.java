/*
 * Gives clients of DownloadService one entry point to its download queue: each method reads or
 * changes the service's shared downloadList, currentTask, downloader, database and handler fields.
 * At most one item, currentTask, is fetched by the downloader at a time. Starting another item
 * stops the downloader first, and pausing or deleting the current item clears currentTask. List
 * changes are mirrored in the up_downloading_subject_db table, and most state changes end with a
 * DOWNLOAD_REFRESH message to the service handler. The queue-editing methods are synchronized on
 * the binder so edits from different threads do not interleave.
 */
package com.renvono.upfm.service;

import android.os.Binder;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.BaseActivity;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.DownloadSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务的Binder
 */
public class DownloadBinder extends Binder {
    final DownloadService service;
    public DownloadBinder(DownloadService service) {
        this.service = service;
    }
    /**
     * Checks the network first, then the wifi-only preference, which counts as true when never
     * stored. With no network, or with wifi-only on and no wifi, a toast explains why and false is
     * returned.
     */
    final boolean canDownload() {
        boolean result = false;
        BaseActivity activity = service.app.getCurrentActivity();
        if (!activity.isNetworkAvailable()) {
            service.app.showToast(service.app.getResources().getString(R.string.hint_error_net_unavailable));
        } else if (service.cache.getBoolean("is_download_with_wifi",true) && !activity.isWifiAvailable()) {
            service.app.showToast(service.app.getResources().getString(R.string.hint_error_download_with_wifi));
        } else {
            result = true;
        }
        return result;
    }
    /**
     * 停止所有下载
     */
    public synchronized void stopAll() {
        // With no downloader, nothing is touched, not even item states.
        if (null != service.downloader) {
            service.downloader.stop();
            for(DownloadSubject downloadSubject : service.downloadList){
                // 100: 已停止
                downloadSubject.setState(UpDownloadSubj.PAUSE);
            }
            service.currentTask = null;
        }
    }
    /**
     * 开始下载
     */
    public synchronized void startDownload( DownloadSubject downloadSubject) {
        service.startDownload();
        // The do/while(false) block lets each break skip straight to the end.
        do {
            if (service.downloader == null) {
                break;
            }
            // The items are compared by reference, so a different object with the same URL is
            // started again.
            if (service.currentTask != null && service.currentTask == downloadSubject) {
                break;
            }
            if (service.currentTask != null) {
                // Stopping first keeps a single active fetch; the old item leaves currentTask
                // without any state change here.
                service.downloader.stop();
                service.currentTask = downloadSubject;
                // 102: 下载中
                service.currentTask.setState(UpDownloadSubj.DOWNLOADING);
                service.downloader.download(service.currentTask.getSubject_url());
                if (!service.notificationShown) {
                    service.notificationShown = true;
                }
            } else {
                service.currentTask = downloadSubject;
                service.currentTask.setState(UpDownloadSubj.DOWNLOADING);
                service.downloader.download(service.currentTask.getSubject_url());
                if (!service.notificationShown) {
                    service.notificationShown = true;
                }
            }
        } while (false);
    }
    /**
     * 获取下载列表
     */
    public List<DownloadSubject> getDownloadList() {
        if (null == service.downloadList)
            service.downloadList = new ArrayList<DownloadSubject>();
        return service.downloadList;
    }
    /**
     * 暂停下载
     */
    public synchronized void pauseDownload(DownloadSubject downloadSubject) {
        // Only the item being fetched needs the downloader stopped; a queued item just gets its
        // state set.
        if (null != service.currentTask && service.currentTask == downloadSubject) {
            service.downloader.stop();
            service.currentTask.setState(UpDownloadSubj.PAUSE);
            service.currentTask = null;
        } else {
            downloadSubject.setState(UpDownloadSubj.PAUSE);
        }
    }
    /**
     * 删除下载
     */
    public synchronized void deleteDownload(DownloadSubject downloadSubject) {
        if (null != service.currentTask && service.currentTask == downloadSubject) {
            service.downloader.stop();
            service.downloadList.remove(service.currentTask);
            // The row is matched on subject_url, which is read before currentTask is cleared
            // below.
            service.database.delete("up_downloading_subject_db", "subject_url=?", new String[]{service.currentTask.getSubject_url()});
            service.currentTask = null;
        } else {
            service.downloadList.remove(downloadSubject);
            service.database.delete("up_downloading_subject_db", "subject_url=?", new String[]{downloadSubject.getSubject_url()});
        }
        if (null != service.downloader) {
            // Cancel runs by URL for current and queued items alike.
            service.downloader.cancel(downloadSubject.getSubject_url());
        }
        service.handler.sendEmptyMessage(HandlerConstant.DOWNLOAD_REFRESH);
    }
    public synchronized void addDownload(DownloadSubject downloadSubject) {
        // The item goes into the list first, then the database row is written, so the in-memory
        // queue and the table hold the same items.
        service.downloadList.add(downloadSubject);
        //添加到数据库
        service.database.insert(downloadSubject, "up_downloading_subject_db");
    }
    /**
     * 是否在当前下载列表
     */
    public boolean isDownloading(DownloadSubject downloadSubject) {
        String subjectUrl = downloadSubject.getSubject_url();
        boolean result = false;
        // Matches by URL rather than by reference, unlike the start and pause paths, so a fresh
        // object for a queued URL counts as present.
        for (DownloadSubject subject : service.downloadList) {
            if (subjectUrl.equals(subject.getSubject_url())) {
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * 切换下载状态
     */
    public void toggleDownload(DownloadSubject downloadSubject) {
        // 100: 已停止, -1: 出错
        if (downloadSubject.getState() == UpDownloadSubj.PAUSE ||
                downloadSubject.getState() == UpDownloadSubj.ERROR) {
            // Resuming only marks the item WAITING and asks for a refresh; the download itself is
            // not started here, and nothing changes when canDownload refuses.
            if (canDownload()) {
                // 101: 等待下载
                downloadSubject.setState(UpDownloadSubj.WAITING);
                service.handler.sendEmptyMessage(HandlerConstant.DOWNLOAD_REFRESH);
            }
        } else {
            // Any other state, including WAITING and DOWNLOADING, is treated as a request to
            // pause.
            pauseDownload(downloadSubject);
            service.handler.sendEmptyMessage(HandlerConstant.DOWNLOAD_REFRESH);
        }
    }
}
