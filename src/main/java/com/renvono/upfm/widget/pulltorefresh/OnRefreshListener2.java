/*
 * PullToRefreshBase calls one of these two methods, chosen by the currentMode recorded when the
 * refresh started.
 */
package com.renvono.upfm.widget.pulltorefresh;

/**
 * 分方向的刷新回调：下拉（列表顶部）与上拉（列表底部）
 */
public interface OnRefreshListener2 {

	public void onPullDownToRefresh(PullToRefreshBase refreshView);

	public void onPullUpToRefresh(PullToRefreshBase refreshView);
}
