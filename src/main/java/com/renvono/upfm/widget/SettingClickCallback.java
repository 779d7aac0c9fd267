/*
 * Single click callback that receives the view that was pressed.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * TopBar 左侧（设置）按钮的点击回调
 */
public interface SettingClickCallback {

	public void onClick(View v);
}
