/*
 * Callback that AppHandler fires on the main thread for HOME_AD_CIRCULATION messages.
 */
package com.renvono.upfm.handler;

public interface HandlerHomeAdCirculationListener {

	/**
	 * 首页广告页面更新
	 */
	public void onPagerChanged();
}
