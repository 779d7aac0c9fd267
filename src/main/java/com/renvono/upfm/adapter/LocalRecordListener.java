/*
 * Callbacks for a tap on a local-record row and a tap on its more image, each given the view, the
 * path and the position.
 */
package com.renvono.upfm.adapter;

import android.view.View;

public interface LocalRecordListener {

    void onItemClick(View view, String filePath, int position);

    void onMoreClick(View view, String filePath, int position);
}
