/*
 * Bound service that owns the shared AudioPlayer and exposes playback through PlayerBinder. The
 * current program, subject, URL-mode flag and notification live in package-private fields that the
 * binder, receiver, timer task and cover listener all read and write. Player callbacks and
 * SubjectManager responses arrive here and become messages on the application's PlayerHandler. A
 * next/previous request is asynchronous: the binder sets requestPending, and onSuccess or onError
 * clears it, with onSuccess starting the returned subject. onCreate must run before any binder
 * call, since it sets the handler, managers and notification manager.
 */
package com.renvono.upfm.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.audio.AudioPlayer;
import com.renvono.upfm.util.audio.PlayerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * AudioControlService
 */
public class AudioControlService extends Service implements ResponseCallback,
		PlayerListener {

	/**
	 * Request codes handed to SubjectManager.loadNextSubject so onSuccess and onError can
	 * recognise next/previous responses; both codes are handled the same way.
	 */
	final int nextRequestCode = 43;
	final int prevRequestCode = 44;

	/**
	 * Singleton player; onCreate registers this service as its listener, and onDestroy releases
	 * it.
	 */
	AudioPlayer player = AudioPlayer.getInstance();
	private UpApplication app;
	ProgramManager programManager;
	/**
	 * Read in onCompletion: in URL mode SINGLE_CYCLE replays currentUrl, and any other mode ends
	 * playback.
	 */
	PlayMode playMode = PlayMode.LIST_CYCLE;
	SubjectManager subjectManager;
	PlayerBinder binder = new PlayerBinder(this);
	/**
	 * Set once per track when playback passes a quarter of the duration, so the listen count is
	 * bumped only once; loadUrl and stop reset it.
	 */
	boolean progressReported = false;
	PlayerHandler handler;
	String currentUrl; // url模式下保存当前的url
	
	/** 标明is url mode or not */
	boolean urlMode = false;
	
	/** 是否有操作在请求队列中 */
	boolean requestPending = false;
	
	
	// 更新消息栏的播放按钮
	@SuppressLint("NewApi")
	void updatePlayButton(boolean playing) {
		if (notification == null) { // url模式或停止后没有消息栏
			return;
		}
		// 操作小时信息栏
		if (Build.VERSION.SDK_INT >= 11) {
			// The small layout only has its play button wired up on API 11 and above, so older
			// versions leave it untouched.
			if (playing) {
				notification.contentView.setImageViewResource(
						R.id.notification_audio_small_play_btnimg, 
						R.drawable.notification_icon_pause);
			} else {
				notification.contentView.setImageViewResource(
						R.id.notification_audio_small_play_btnimg, 
						R.drawable.notification_icon_play);
			}
		}
		// bigContentView is only built on API 16 and above.
		if (Build.VERSION.SDK_INT >= 16) {
			if (playing) {
				notification.bigContentView.setImageViewResource(
						R.id.notification_audio_big_play_btnimg,
						R.drawable.notification_icon_pause);
			} else {
				notification.bigContentView.setImageViewResource(
						R.id.notification_audio_big_play_btnimg,
						R.drawable.notification_icon_play);
			}
			
		}
		// RemoteViews edits only reach the status bar when the notification is posted again under
		// the same id 0.
		notificationManager.notify(0, notification);
	}

	/**
	 * Shows the filled like icon when liked. Only the expanded view has a like button, so below
	 * API 16 nothing is posted. Called after building the notification and when its like button is
	 * tapped.
	 */
	@SuppressLint("NewApi")
	final void updateLikeButton(boolean liked) {
		if (Build.VERSION.SDK_INT >= 16) {
			if (liked) {
				
				notification.bigContentView.setImageViewResource(R.id.notification_audio_big_like_btnimg, R.drawable.notification_icon_like_1);
			} else {
				notification.bigContentView.setImageViewResource(R.id.notification_audio_big_like_btnimg, R.drawable.notification_icon_like);
			}
			notificationManager.notify(0, notification);
		}
	}

	/**
	 * Set by the binder's play methods; cleared by stop and, at the end of a list, by onSuccess
	 * when nothing is playing.
	 */
	Subject currentSubject;
	ProgramDetail currentProgram;
	NotificationManager notificationManager;
	/**
	 * Set by showNotification and nulled by cancelNotification.
	 */
	Notification notification;
	/**
	 * Builds and posts the ongoing notification under id 0: a small view with title and program
	 * name, plus on API 16+ an expanded view with cover, close, previous, next, play and like
	 * buttons. Needs currentSubject and currentProgram to be non-null. Buttons send the custom
	 * broadcast with an event_id (0 close, 1 previous, 2 next, 3 play/pause, 4 like) that
	 * NotifyReceiver dispatches.
	 */
	@SuppressLint("NewApi")
	final void showNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Intent notifyIntent = new Intent(this, MainAct.class);
		// SINGLE_TOP reuses MainAct if it is already on top instead of stacking another copy.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 点击通知条打开app
		builder.setContentIntent(PendingIntent.getActivity(this, 0, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setSmallIcon(R.drawable.notification_small_icon);
		builder.setAutoCancel(false); // 点击不会自动消失
		builder.setOngoing(true);
		notification = builder.getNotification();
		
		RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.notification_audio_small);
		if (Build.VERSION.SDK_INT >= 11) {
			smallViews.setViewVisibility(R.id.notification_audio_small_right_tr, View.VISIBLE);
			
			// 监听通知栏事件，捕获前一个/后一个等事件
			registerHeadsetReceiver();
			// A PendingIntent keeps the extras present when it is created, so one Intent can be
			// reused with a new event_id per button. The distinct request codes keep the
			// PendingIntents apart, since extras alone do not. The small and big views share codes
			// 3 and 4 with matching ids, so FLAG_UPDATE_CURRENT leaves them consistent.
			Intent nextIntent = new Intent("com.sampledev.upup.audio.noti_event");
			nextIntent.putExtra("event_id", 2); // 为了区分出是由哪一个事件触发
			PendingIntent nextPending = PendingIntent.getBroadcast(
					this, 3, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			smallViews.setOnClickPendingIntent(R.id.notification_audio_small_next_btnimg, nextPending);
			
			nextIntent.putExtra("event_id", 3);
			PendingIntent playPending = PendingIntent.getBroadcast(
					this, 4, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			smallViews.setOnClickPendingIntent(R.id.notification_audio_small_play_btnimg, playPending);
			
		} else {
			smallViews.setViewVisibility(R.id.notification_audio_small_right_tr, View.GONE);
		}
		smallViews.setTextViewText(R.id.notification_audio_small_title_tv, currentSubject.getSubject_title());
		smallViews.setTextViewText(R.id.notification_audio_small_dtl_tv, currentProgram.getProgram_name());
		notification.contentView = smallViews;
		
		if (Build.VERSION.SDK_INT >= 16) {
			// 扩展栏显示内容
			RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.notification_audio_big);
			bigViews.setTextViewText(R.id.notification_audio_big_title_tv, currentSubject.getSubject_title());
			bigViews.setTextViewText(R.id.notification_audio_big_dtl_tv, currentProgram.getProgram_name());
			// Loads the cover asynchronously; CoverLoadListener writes the bitmap into bigViews
			// and re-posts the notification.
			ImageLoader.getInstance().loadImage(currentSubject.getSubject_icon(), new CoverLoadListener(this, bigViews));
			
			// 在大图标及各控制按钮上构建监听事件
			Intent btnIntent = new Intent("com.sampledev.upup.audio.noti_event");
			btnIntent.putExtra("event_id", 0);
			// 关闭按钮的监听事件
			PendingIntent closePending = PendingIntent.getBroadcast(
					this, 1, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			bigViews.setOnClickPendingIntent(R.id.notification_audio_big_close_btnimg, closePending);
			
			// 上一个按钮的监听事件
			btnIntent.putExtra("event_id", 1);
			PendingIntent prevPending = PendingIntent.getBroadcast(
					this, 2, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			bigViews.setOnClickPendingIntent(R.id.notification_audio_big_pre_btnimg, prevPending);
			
			// 下一个按钮的监听事件
			btnIntent.putExtra("event_id", 2);
			PendingIntent nextPending = PendingIntent.getBroadcast(
					this, 3, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			bigViews.setOnClickPendingIntent(R.id.notification_audio_big_next_btnimg, nextPending);
			
			// 暂停/播放按钮的监听事件
			btnIntent.putExtra("event_id", 3);
			PendingIntent playPending = PendingIntent.getBroadcast(
					this, 4, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			bigViews.setOnClickPendingIntent(R.id.notification_audio_big_play_btnimg, playPending);
			
			// like点击事件
			btnIntent.putExtra("event_id", 4);
			PendingIntent likePending = PendingIntent.getBroadcast(
					this, 5, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			bigViews.setOnClickPendingIntent(R.id.notification_audio_big_like_btnimg, likePending);
			
			notification.bigContentView = bigViews;
			
			// 显示是否已经like过了
			updateLikeButton(subjectManager.isPraised(currentSubject.getSubject_id()));
		}
		notificationManager.notify(0, notification);
		
	}
	
	/**
	 * Removes the notification and nulls the field, so play-button updates do nothing until
	 * showNotification runs again.
	 */
	final void cancelNotification() {
		notificationManager.cancel(0);
		notification = null;
	}
	
	private NotifyReceiver notifyReceiver;
	
	/**
	 * Registers the receiver for headset plug and notification events at most once; onDestroy
	 * unregisters it.
	 */
	private void registerHeadsetReceiver() {
		if (notifyReceiver == null) {
			notifyReceiver = new NotifyReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter.addAction("com.sampledev.upup.audio.noti_event");
			filter.setPriority(1000); // 优先级最高
			registerReceiver(notifyReceiver, filter);
		}
	}

	// PlayerListener//////////////////////////////////////////////////////////////
	@Override
	public void onPrepared() {
	}

	@Override
	public void onBufferingUpdate(int percent) {
		// Forwards the buffering percentage to the UI handler under the key buffer_percent.
		Message msg = handler.obtainMessage();
		msg.what = HandlerConstant.AUDIO_PLAY_BUFFERING_UPDATE;
		Bundle data = new Bundle();
		data.putInt("buffer_percent", percent);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	// ResponseCallback//////////////////////////////////////////////////////////////
	@Override
	public void onSuccess(Object result, int code) {
		ApiResponse resp = (ApiResponse) result;
		switch (code) {
		case nextRequestCode:
		case prevRequestCode:
			// Cleared before any other check, so the pending flag drops even when the result is
			// discarded.
			requestPending = false;
			if (currentProgram == null) { // playback was stopped while the request was on its way
				break;
			}
			if (resp != null && resp.getCode() == 0) {
				Subject subj = (Subject) resp.getContent();
				// A null subject means the list has no entry in that direction. The user is told,
				// state is kept only while audio still plays, and a stop message goes out.
				if (subj == null) {
					LogUtil
							.logObjectInfo(this,
									"“下一个/上一个”主题:列表已经到头了");
					app.showToast(this.getResources().getString(R.string.hint_no_more_data));
					if (!player.isPlaying()) {
						currentProgram = null;
						currentSubject = null;
					}
					handler.sendEmptyMessage(HandlerConstant.AUDIO_PLAY_STOP);
					break;
				}
				subj.setProgram_id(currentProgram.getProgram_id()); // 设置为当前program

				// play replaces the notification, so it now shows the new subject.
				binder.play(currentProgram, subj);
				
				Message msg = handler.obtainMessage();
				msg.what = HandlerConstant.AUDIO_PLAY_SUBJECT_UPDATE;
				Bundle data = new Bundle();
				data.putSerializable("SUBJECT", subj);
				msg.setData(data);
				handler.sendMessage(msg);
			} else {
				LogUtil.logObjectInfo(this, "请求返回的“下一个/上一个”主题数据有误");
				app.showToast("请求返回的“下一个/上一个”主题数据有误");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(Object result, int code, int type) {
		// Any failure is reported as a network error, whatever the request code.
		handler.sendEmptyMessage(HandlerConstant.ERR_CODE_NETWORK_DISABLE);
		switch (code) {
		case nextRequestCode:
		case prevRequestCode:
			requestPending = false;
			break;
		default:
			break;
		}
	}

	// 播放完成后的事件处理
	@Override
	public void onCompletion() {
		// When a track ends, URL mode either replays or reports a stop with state 1. Otherwise the
		// next subject is requested, and the UI gets position 1 of 1 so the progress shows as
		// complete.
		if (urlMode) {
			if (playMode == PlayMode.SINGLE_CYCLE) { // 单曲循环时重新播放
				binder.playUrl(currentUrl);
				return;
			} else { // url模式播放完成之后要发stop信息
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("key_handler_audio_stop_state", 1);
				msg.setData(data);
				msg.what = HandlerConstant.AUDIO_PLAY_STOP;
				handler.sendMessage(msg);
			}
		} else {
			// playNext is asynchronous; onSuccess later starts the next subject and rebuilds the
			// notification cancelled below.
			if (currentProgram != null && currentSubject != null) {
				binder.playNext(currentProgram, currentSubject.getSubject_index());
			}
			Message msg = handler.obtainMessage();
			msg.what = HandlerConstant.AUDIO_PLAY_TIME_UPDATE;
			Bundle data = new Bundle();
			data.putInt("time_current_position", 1);
			data.putInt("time_duration", 1);
			msg.setData(data);
			handler.sendMessage(msg);
		}
		// The single-cycle return above skips this, keeping the notification during a repeat.
		cancelNotification(); // 播放完毕之后移除消息栏
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		
		// Collaborators are looked up here, so binder calls and timer ticks depend on onCreate
		// having run.
		app = UpApplication.getInstance();
		handler = app.getPlayerHandler();
		subjectManager = SubjectManager.getInstance();
		programManager = ProgramManager.getInstance();
		player.setListener(this);
		
		// 每秒执行一次，发送进度信息
		progressTimer.schedule(progressTask, 0, 1000);

		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		LogUtil.logObjectInfo(this, "onDestroy");
		
		// Cancels id 0, releases the player, drops the receiver and stops the timer so no more
		// ticks reach the handler.
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(0);
		player.release();
		if (notifyReceiver != null) {
			unregisterReceiver(notifyReceiver);
		}
		progressTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		LogUtil.logError("AudioControlService", "onRebind");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logError("AudioControlService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logObjectInfo(this, "onUnbind");
		return super.onUnbind(intent);
	}
	
	/**
	 * The Timer runs ProgressTimerTask every second on its own background thread, starting
	 * immediately from onCreate.
	 */
	private Timer progressTimer = new Timer();
	private TimerTask progressTask = new ProgressTimerTask(this);
}
