package com.renvono.upfm.fragment;

import com.renvono.upfm.global.HandlerConstant;

import java.util.TimerTask;

class HotProgScrollTask extends TimerTask{
	final HotProgFrag frag;
	
	HotProgScrollTask(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public void run() {
		// Runs on the Timer thread and only sends HOME_AD_CIRCULATION to playerHandler.
		frag.playerHandler.sendEmptyMessage(HandlerConstant.HOME_AD_CIRCULATION);	
	}

	
}
