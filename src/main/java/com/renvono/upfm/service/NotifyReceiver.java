/*
 * Receiver that AudioControlService registers for its notification button broadcasts and for
 * headset plug events, acting through the service's binder and fields.
 */
package com.renvono.upfm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvono.upfm.util.LogUtil;

class NotifyReceiver extends BroadcastReceiver {
	final AudioControlService service;	// 引用主service的对象
	
	NotifyReceiver(AudioControlService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String eventType = intent.getAction();
		LogUtil.logObjectError(this, "收到广播:" + eventType);
		if (eventType.equals("com.sampledev.upup.audio.noti_event")) { // 自定义的消息栏事件
			int eventId = intent.getIntExtra("event_id", -1); // 默认参数-1,不做任何操作
			// event_id matches the ids set in showNotification; a missing id gives -1 and falls to
			// default.
			switch (eventId) { 
			case 0:
				service.binder.stop();
				break;
			case 1:
				// Previous and next hand the current subject's index to the binder, which requests
				// the neighbour asynchronously.
				service.binder.playPrevious(service.currentProgram, service.currentSubject.getSubject_index());
				break;
			case 2:
				service.binder.playNext(service.currentProgram, service.currentSubject.getSubject_index());
				break;
			case 3:
				if (service.player.isPlaying()) {
					service.binder.pause();
				} else {
					service.binder.resume();
				}
				
				break;
			case 4:
				// Liking is one-way: an already praised subject is left alone, and nothing here
				// removes a like.
				if (!service.subjectManager.isPraised(service.currentSubject.getSubject_id())) {
					service.subjectManager.updatePraise(service.currentSubject);
					service.updateLikeButton(true);
				}
				break;
			default:
				break;
			}
		} else if (eventType.equals(Intent.ACTION_HEADSET_PLUG)) { // 耳机状态的变化
			if (intent.getIntExtra("state", -1) == 0) { // 0,断开耳机
				LogUtil.logObjectInfo(this, "headset not connected");
				if (service.player.isPlaying()) {
					service.binder.pause();
				}
			} else if (intent.getIntExtra("state", -1) == 1) { // 1,连接耳机
				LogUtil.logObjectInfo(this, "headset connected");
			}
		}
	}
}
