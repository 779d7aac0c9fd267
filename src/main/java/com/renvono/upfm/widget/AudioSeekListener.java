/*
 * One method, given the originating view and the final progress.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * UpSeekBar 拖动结束的回调
 */
public interface AudioSeekListener {

	public void onSeekEvent(View view, int progress);
}
