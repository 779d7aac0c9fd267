/*
 * Stops playback when any broadcast reaches this receiver, since the intent action is never
 * checked. It logs the event, gets the player binder from the application singleton and calls
 * stop() only if the binder reports it is playing.
 */
package com.renvono.upfm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.util.LogUtil;

public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtil.logObjectError(this, "电话状态改变了");
		// Any exception, including a null binder from the singleton, is printed and swallowed
		// rather than thrown out of onReceive.
		try {
			PlayerBinder pb = UpApplication.getInstance().getPlayerBinder();
			if (pb.isPlaying()) {
				pb.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
