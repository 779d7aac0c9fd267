/*
 * Remembers one row position and forwards every click, together with the clicked view, to
 * DownloadingAdapter.onMoreBtnClick.
 */
package com.renvono.upfm.adapter;

import android.view.View;

class DownloadingClickListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final int position;

    DownloadingClickListener(final DownloadingAdapter adapter, final int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.onMoreBtnClick(view , position);
    }
}
