/*
 * Turns touches on the ad pager into HotProgFrag state: a pressed flag that pauses auto-scrolling,
 * and a tap test that calls frag.onClick.
 */
package com.renvono.upfm.fragment;

import android.view.MotionEvent;
import android.view.View;

class HotProgTouchListener implements View.OnTouchListener{
	final HotProgFrag frag;
	
	HotProgTouchListener(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			frag.adPagerPressed = true;
			frag.adPressTime = System.currentTimeMillis();
			frag.touchStartX = event.getX();
			frag.touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			frag.adPagerPressed = false;
			// a short tap on the banner counts as a click
			if (System.currentTimeMillis() - frag.adPressTime < 150L) {
				frag.onClick(frag.adPager);
				frag.adPressTime = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float slideX = event.getX() - frag.touchStartX;
			float slideY = event.getY() - frag.touchStartY;
			if (Math.abs(slideX) >= 25.0F || Math.abs(slideY) >= 25.0F) {
				// A drag of 25 px on either axis zeroes adPressTime, so the later up event's
				// elapsed time is huge and no click fires.
				frag.adPressTime = 0;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			frag.adPagerPressed = false;
			frag.adPressTime = 0;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the pager still handles swipes.
		return false;
	}
	
}
