/*
 * Receives download callbacks and redraws the activity's downloading list. Progress redraws are
 * throttled through the activity's lastUpdateTime and lastRefreshTime. Completion and refresh
 * redraw at once and reset both times to zero, so the next progress call redraws immediately.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.player.DownloadListener;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.util.LogUtil;

class DownloadPageRefreshListener implements DownloadListener {
    final DownloadPageAct activity;

    DownloadPageRefreshListener(DownloadPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadProgress(long currentSize, long totalSize) {
        // Progress is applied only while the downloading list is shown, has entries and has an
        // adapter.
        if (activity.downloadingIndicator.getVisibility() == View.VISIBLE
                && activity.downloadingList != null
                && activity.downloadingList.size() != 0
                && activity.downloadingListAdapter != null) {
            // Recorded on every accepted progress call, even when the redraw below is skipped.
            activity.lastUpdateTime = System.currentTimeMillis();
            // 当前下载进度已经完成或者没有刷新或者间隔已经超过5000ms才会真正刷新
            if (currentSize == totalSize || activity.lastRefreshTime == 0
                    || activity.lastUpdateTime - activity.lastRefreshTime >= 5000) {
                // Example: with the last refresh at 10000 ms, calls at 12000 and 14999 are
                // skipped. The call at 15000 redraws and becomes the new reference.
                activity.lastRefreshTime = activity.lastUpdateTime;
                // 这里加入下载进度的逻辑,更新下载列表中来显示当前下载进度
                for (DownloadSubject subject : activity.downloadingList) {
                    // Only the first row found in the DOWNLOADING state receives the sizes, and
                    // the loop stops there.
                    if (subject.getState() == UpDownloadSubj.DOWNLOADING) {
                        subject.setCurrentSize(currentSize);
                        subject.setTotalSize(totalSize);
                        break;
                    }
                }
                activity.downloadingListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadComplete() {
        if (activity.downloadingIndicator.getVisibility() == View.VISIBLE
                && activity.downloadingList != null
                && activity.downloadingListAdapter != null) {
            activity.downloadingListAdapter.notifyDataSetChanged();
            // Zero means no refresh yet, so the first progress call of the next download redraws
            // at once.
            activity.lastUpdateTime = 0L;
            activity.lastRefreshTime = 0L;
        }
    }

    @Override
    public void onDownloadRefresh() {
        if (activity.downloadingIndicator.getVisibility() == View.VISIBLE
                && activity.downloadingList != null
                && activity.downloadingListAdapter != null) {
            activity.downloadingListAdapter.notifyDataSetChanged();
            activity.lastUpdateTime = 0L;
            activity.lastRefreshTime = 0L;
        } else {
            // In this branch the event is only logged, and both times are left unchanged.
            LogUtil.logObjectError(
                    this,
                    "downloadingSV.getVisibility() != View.VISIBLE || downloadingList == null || downloadingListAdapter == null");
        }
    }
}
