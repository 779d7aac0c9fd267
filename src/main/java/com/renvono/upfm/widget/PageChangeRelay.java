/*
 * Forwards each of the three ViewPager page-change callbacks, with the same arguments, to the
 * PagerStripIndicator given at construction. A pager can register this relay as its listener, and
 * the events then reach that indicator.
 */
package com.renvono.upfm.widget;

import android.support.v4.view.ViewPager;

/**
 * 把 ViewPager 的翻页事件转给 PagerStripIndicator
 */
class PageChangeRelay implements ViewPager.OnPageChangeListener {

	private final PagerStripIndicator indicator;

	PageChangeRelay(PagerStripIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		indicator.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		indicator.onPageScrollStateChanged(state);
	}
}
