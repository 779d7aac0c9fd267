package com.renvono.upfm.fragment;

import java.util.TimerTask;

class HotProgScrollTask extends TimerTask{
	final HotProgFrag frag;
	
	HotProgScrollTask(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public void run() {
		// Runs on the Timer thread and only sends message 3000 to adManager.
		frag.adManager.sendEmptyMessage(3000);	
	}

	
}
