/*
 * A single-method callback whose implementers receive the View that was clicked.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * TopBar 右侧按钮的点击回调
 */
public interface ClickCallback {

	public void onClick(View v);
}
