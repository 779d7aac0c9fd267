/*
 * Runs once a second on the service's Timer thread while audio plays. Each run posts the current
 * position and duration to the UI handler, and once per track, after a quarter has been heard, it
 * bumps the subject's listen count.
 */
package com.renvono.upfm.service;

import android.os.Bundle;
import android.os.Message;

import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.util.LogUtil;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final AudioControlService service;

	ProgressTimerTask(AudioControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.player != null
				&& service.player.isPlaying() && service.handler != null) {
			int current = service.player.getCurrentPosition();
			int duration = service.player.getDuration();
			Message msg = service.handler.obtainMessage();
			msg.what = HandlerConstant.AUDIO_PLAY_TIME_UPDATE;
			Bundle data = new Bundle();
			data.putInt("time_current_position",
					current);
			data.putInt("time_duration", duration);
			msg.setData(data);
			service.handler.sendMessage(msg);

			// 到总时间1/4之后就要累加播放时间
			if (!service.urlMode && !service.progressReported && (float) current / duration > 0.25) {
				service.progressReported = true;
				LogUtil.logObjectError(service, "音频播放时间超过总长的1/4了");
				service.subjectManager.updateListenCount(service.currentSubject);
			}
		}
	}
}
