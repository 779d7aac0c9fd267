/*
 * Timer task that posts an empty message with what 0 to RegisterFrag_1st's handler on each run.
 */
package com.renvono.upfm.fragment;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask{
	final RegisterFrag_1st frag;
	
	RegisterCountdownTask(RegisterFrag_1st frag){
		this.frag = frag;
	}
	@Override
	public void run() {
		frag.handler.sendEmptyMessage(0);
	}
	
}
