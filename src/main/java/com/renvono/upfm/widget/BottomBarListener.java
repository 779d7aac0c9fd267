/*
 * One click callback per tab index 0 to 4, each given the clicked view.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * BottomBar 五个标签的点击回调
 */
public interface BottomBarListener {

	public void on_0_TabClick(View v);

	public void on_1_TabClick(View v);

	public void on_2_TabClick(View v);

	public void on_3_TabClick(View v);

	public void on_4_TabClick(View v);
}
