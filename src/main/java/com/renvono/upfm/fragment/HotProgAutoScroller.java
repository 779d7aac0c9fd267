/*
 * Moves HotProgFrag's ad pager one page forward on each circulation tick, unless the user is
 * pressing it or visible is false.
 */
package com.renvono.upfm.fragment;

import com.renvono.upfm.player.AdCirculationListener;

class HotProgAutoScroller implements AdCirculationListener{
	final HotProgFrag frag;
	
	HotProgAutoScroller(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public void onAdCirculation() {
		if (!frag.adPagerPressed && frag.adPager != null) {
			int index = frag.adPager.getCurrentItem();
			// With 3 pages, index 2 wraps to 0.
			if (frag.adPager.getAdapter() != null && index >= 0 && index < frag.adPager.getAdapter().getCount() - 1) {
				index++;
			} else {
				index = 0;
			}
			if (frag.visible) {
				frag.adPager.setCurrentItem(index);
			}
		}	
	}
	
}
