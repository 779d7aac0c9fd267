/*
 * Scroll listener that sets HotProgFrag's visible flag, which HotProgAutoScroller checks before
 * turning the ad pager.
 */
package com.renvono.upfm.fragment;

import android.widget.AbsListView;

class HotProgScrollListener implements AbsListView.OnScrollListener{
	final HotProgFrag frag;
	
	HotProgScrollListener(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int arg2,
			int arg3) {
		// True only while item 0 or 1 is first on screen.
		frag.visible = firstVisibleItem <= 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

}
