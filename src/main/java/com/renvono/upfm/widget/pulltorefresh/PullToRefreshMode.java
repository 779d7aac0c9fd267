/*
 * canPullStart and canPullEnd are package-private and used by PullToRefreshBase: BOTH answers true
 * to both, DISABLED to neither.
 */
package com.renvono.upfm.widget.pulltorefresh;

/**
 * 可以拉动刷新的方向：不可拉、只下拉（列表顶部）、只上拉（列表底部）、两端都可
 */
public enum PullToRefreshMode {

	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean canPullStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean canPullEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
