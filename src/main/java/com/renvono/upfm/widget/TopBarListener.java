/*
 * Two click callbacks, each receiving the view that was clicked.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * TopBar 返回按钮和播放按钮的点击回调
 */
public interface TopBarListener {

	public void onBackClick(View v);

	public void onAudioClick(View v);
}
