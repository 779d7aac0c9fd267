package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.DownloadingMoreClickListener;

/**
 * Row more button on the downloading tab, identified by its list position.
 */
class DownloadPageTaskMoreListener implements DownloadingMoreClickListener {
    final DownloadPageAct activity;

    DownloadPageTaskMoreListener(DownloadPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreBtnClick(View view, int position) {
        activity.showTaskMoreDialog(position);
    }

}
