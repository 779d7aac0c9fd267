package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.MoreClickListener;

/**
 * Row more button on the program tab, identified by its list position.
 */
class DownloadPageProgramMoreListener implements MoreClickListener {
    final DownloadPageAct activity;

    DownloadPageProgramMoreListener(DownloadPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreBtnClick(View view, int position) {
        activity.showProgramMoreDialog(position);
    }

}
