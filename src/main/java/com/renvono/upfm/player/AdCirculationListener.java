package com.renvono.upfm.player;

/**
 * 首页广告轮播的监听器
 */
public interface AdCirculationListener {
	/**
	 * 轮播到下一个广告时调用
	 */
	void onAdCirculation();
}
