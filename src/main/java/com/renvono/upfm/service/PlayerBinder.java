/*
 * Binder through which bound clients control AudioControlService. It writes the service's shared
 * fields directly, starts audio via the shared player, posts start, pause, resume and stop
 * messages to the PlayerHandler, and keeps the notification in step. Next/previous only send a
 * request to SubjectManager; the service's onSuccess then calls play with the result.
 */
package com.renvono.upfm.service;

import android.os.Binder;

import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

public class PlayerBinder extends Binder {

	final AudioControlService service;
	
	
	public PlayerBinder(AudioControlService service) {
		this.service = service;
	}

	/**
	 * Plays the downloaded local file when there is one, else the remote URL; a null subject or
	 * blank URL is logged and ignored.
	 */
	private void playSubject(Subject subject) {
		if (subject == null || StringUtils.isBlank(subject.getSubject_url())) {
			LogUtil.logObjectError(service, "播放地址不能为空");
			return;
		}
		String url;
		if (service.subjectManager.isDownloaded(subject)) {
			url = service.subjectManager.getLocalPath(subject);
			loadUrl(url);
		} else {
			loadUrl(subject.getSubject_url());
		}
		service.currentSubject = subject;
	}
	
	private void loadUrl(String url) {
		if (StringUtils.isBlank(url)) {
			LogUtil.logObjectError(service, "播放地址不能为空");
			return;
		}
		service.player.play(url);
		// Resetting progressReported lets the new track earn its own listen count once it passes a
		// quarter.
		service.progressReported = false;
		service.handler.sendEmptyMessage(HandlerConstant.AUDIO_PLAY_START);
	}

	public void pause() {
		service.player.pause();
		service.handler.sendEmptyMessage(HandlerConstant.AUDIO_PLAY_PAUSE);
		service.updatePlayButton(false);
	}

	/**
	 * 播放中则暂停, 否则继续播放
	 */
	public void togglePlayPause() {
		if (isPlaying()) {
			pause();
		} else {
			resume();
		}
	}

	public void setVolume(float volume) {
		service.player.setVolume(volume);
	}

	public void seekTo(int progress) {
		service.player.seekTo(progress);
	}

	public void playNext(ProgramDetail prog, int curSubIndex) {
		if (prog == null) {
			LogUtil.logObjectError(this, "next:prog == null");
			return;
		}
		service.currentProgram = prog;
		// Passes direction 1 with nextRequestCode; playPrevious passes 0 with prevRequestCode.
		// requestPending stays true until onSuccess or onError clears it.
		service.subjectManager.loadNextSubject(prog.getProgram_id(), 
				curSubIndex, 1, service.nextRequestCode, service);
	
		service.requestPending = true;
	}

	public void play(ProgramDetail prog, Subject subject) {
		// Asking for the subject already playing in subject mode does not restart it; it only
		// resumes if the player reports paused.
		if (isPlaying() && !service.urlMode && subject.getSubject_id() == service.currentSubject.getSubject_id()) {
			if (isPaused()) {
				resume();
			}
			return;
		}
		setVolume(1.0f); // 如果调低音量的话需要重置一下
		service.urlMode = false;
		service.currentProgram = prog;
		playSubject(subject);
		// Only programs with a name are saved to the listened history.
		if (!StringUtils.isBlank(service.currentProgram.getProgram_name())) {
			service.programManager.saveListenedProgram(service.currentProgram);
		}
		// The notification is rebuilt from scratch for the new subject.
		service.cancelNotification();
		service.showNotification();
	}

	public void setPlayMode(PlayMode mode) {
		service.playMode = mode;
	}

	/**
	 * play an audio source by url
	 * @param url
	 */
	public void playUrl(String url) {
		if (StringUtils.isBlank(url)) {
			return;
		}
		if (isPlaying()) {
			stop();
		}
		// URL mode has no subject or notification; currentUrl is kept so onCompletion can replay
		// it in SINGLE_CYCLE.
		service.urlMode = true;
		service.currentUrl = url;
		loadUrl(url);
	}

	public void resume() {
		service.player.start();
		service.handler.sendEmptyMessage(HandlerConstant.AUDIO_PLAY_RESUME);
		service.updatePlayButton(true);
	}

	public void playPrevious(ProgramDetail prog, int curSubIndex) {
		if (prog == null) {
			LogUtil.logObjectError(this, "prev:prog == null");
			return;
		}
		service.currentProgram = prog;
		service.subjectManager.loadNextSubject(prog.getProgram_id(), 
				curSubIndex, 0, service.prevRequestCode, service);
	
		service.requestPending = true;
	}

	public void stop() {
		// Clears the program, subject and URL mode, so getCurrentSubject and getCurrentProgram
		// return null until the next play.
		service.player.release();
		service.progressReported = false;
		service.urlMode = false;
		service.currentProgram = null;
		service.currentSubject = null;
		service.handler.sendEmptyMessage(HandlerConstant.AUDIO_PLAY_STOP);
		service.cancelNotification();
	}

	/** 定时关闭: 到时调用stop() */
	private final Runnable stopTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	/**
	 * 定时关闭: minutes分钟后停止播放, 替换之前的定时
	 */
	public void setStopTimer(int minutes) {
		// Removing first means only the latest timer stands. The delay is computed in long: 30
		// minutes gives 30 * 60 * 1000 = 1,800,000 ms, after which stopTask runs on the handler's
		// thread.
		service.handler.removeCallbacks(stopTask);
		service.handler.postDelayed(stopTask, minutes * 60 * 1000L);
	}

	public void cancelStopTimer() {
		service.handler.removeCallbacks(stopTask);
	}

	public Subject getCurrentSubject() {
		return service.currentSubject;
	}

	public ProgramDetail getCurrentProgram() {
		return service.currentProgram;
	}

	public boolean isPlaying() {
		return service.player.isPlaying();
	}

	public boolean isPaused() {
		return service.player.isPaused();
	}

	/**
	 * is in url mode
	 * @return
	 */
	public boolean isUrlMode() {
		return service.urlMode;
	}
	
	/**
	 * 是否有操作在请求队列中 
	 * @return
	 */
	public boolean isLoadingSubject() {
		return service.requestPending;
	}
}
