/*
 * Receives the refreshing view. PullToRefreshBase uses this listener instead of OnRefreshListener2
 * when both are set.
 */
package com.renvono.upfm.widget.pulltorefresh;

/**
 * 单一刷新回调：下拉和上拉都调用 onRefresh
 */
public interface OnRefreshListener {

	public void onRefresh(PullToRefreshBase refreshView);
}
