/*
 * Callback that receives the clicked view and the row position of a downloading row.
 */
package com.renvono.upfm.adapter;

import android.view.View;

public interface DownloadingMoreClickListener {

    void onMoreBtnClick(View View, int position);
}
