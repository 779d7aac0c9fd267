/*
 * Singleton Handler on the main looper that turns messages posted from background work into UI
 * callbacks. The message's what code picks a case. Progress and playback cases read values from
 * the message Bundle and pass them to the matching registered listener. Error codes log the code
 * and show a toast through the application. A case whose listener is unset is dropped silently.
 * There is one listener field per kind, so registering a new listener replaces the old one and
 * passing null stops delivery.
 */
package com.renvono.upfm.handler;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.entity.UpApiSubject;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.util.LogUtil;

/**
 * 该类处理获取数据需要刷新UI的操作。
 * 同时，该类需要检查一些错误和异常的情况。
 * 此类是一个单例类。
 */
public class AppHandler extends Handler {

	/**
	 * Built when the class is first loaded, and the field initializers below call
	 * UpApplication.getInstance().getResources(), so the class must not be touched before the
	 * application instance exists.
	 */
	private static AppHandler handler = new AppHandler();

	private UpApplication application = UpApplication.getInstance();
	private Resources appResources = application.getResources();

	private HandlerDownloadListener downloadListener;
	private HandlerAudioPlayListener audioPlayListener;
	private HandlerHomeAdCirculationListener adCirculationListener;
	private HandlerLocationTimeoutListener locationTimeoutListener;
	private HandlerSubjectDtlListener subjectDtlListener;
	private HandlerSubjUploadListener subjUploadListener;
	
	private AppHandler() {
		// Binding to the main looper makes handleMessage run on the UI thread for every message,
		// whichever thread sent it.
		super(Looper.getMainLooper());
	}

	public synchronized static AppHandler getInstance() {
		return handler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		int msgCode = msg.what;
		switch (msgCode) {
		// 下载进度更新
		case HandlerConstant.DOWNLOAD_UPDATE:
			if (downloadListener != null) {
				Bundle b = msg.getData();
				// Missing keys read as 0, so the listener can receive a total size of 0 and must
				// guard any percentage it works out from these two values.
				long curSize = b.getLong("subj_dl_cur_size", 0);
				long totalSize = b.getLong("subj_dl_total_size", 0);
				downloadListener.onUpdate(curSize, totalSize);
			}
			break;
			
		// 下载完成
		case HandlerConstant.DOWNLOAD_FINISH:
			if (downloadListener != null) {
				downloadListener.onFinish();
			}
			break;
			
		// 下载数据有错，需要刷新列表
		case HandlerConstant.DOWNLOAD_REFRESH:
			if (downloadListener != null) {
				downloadListener.onRefresh();
			}
			break;
			
		// 音频播放中缓冲更新
		case HandlerConstant.AUDIO_PLAY_BUFFERING_UPDATE:
			if (audioPlayListener != null) {
				Bundle b = msg.getData();
				int bufferPercent = b.getInt("buffer_percent", 0);
				audioPlayListener.onBufferingUpdate(bufferPercent);
			}
			break;
			
		// 音频播放时间更新，实时更新
		case HandlerConstant.AUDIO_PLAY_TIME_UPDATE:
			if (audioPlayListener != null) {
				Bundle b = msg.getData();
				// The -1 defaults let the listener tell a missing position or duration apart from
				// a real position of 0.
				int curPosition = b.getInt("time_current_position", -1);
				int duration = b.getInt("time_duration", -1);
				audioPlayListener.onPlayTimeUpdate(curPosition, duration);
			}
			break;
		
		// 音频播放开始
		case HandlerConstant.AUDIO_PLAY_START:
			if (audioPlayListener != null) {
				audioPlayListener.onPlayStart();
			}
			break;
			
		// 音频播放停止
		case HandlerConstant.AUDIO_PLAY_STOP:
			if (audioPlayListener != null) {
				Bundle b = msg.getData();
				// A message without a stop state reaches the listener as state 0.
				int stopType = b.getInt("key_handler_audio_stop_state", 0);
				
				audioPlayListener.onPlayStop(stopType);
			}
			break;
			
		// 音频播放暂停
		case HandlerConstant.AUDIO_PLAY_PAUSE:
			if (audioPlayListener != null) {
				audioPlayListener.onPlayPause();
			}
			break;
			
		// 音频播放暂停恢复
		case HandlerConstant.AUDIO_PLAY_RESUME:
			if (audioPlayListener != null) {
				audioPlayListener.onPlayResume();
			}
			break;
			
		// 首页广告窗口更新
		case HandlerConstant.HOME_AD_CIRCULATION:
			if (adCirculationListener != null) {
				adCirculationListener.onPagerChanged();
			}
			break;
			
		// 错误信息处理
		case HandlerConstant.ERR_CODE_DOWNLOAD_CRASH:
			// Error codes need no registered listener: each of these cases always logs the code
			// and shows its string resource as a toast.
			LogUtil.logObjectError(this, "ERR_CODE_DOWNLOAD_CRASH");
			application.showToast(appResources.getString(R.string.hint_error_download_failed));
			break;
		case HandlerConstant.ERR_CODE_UNKNOWN_PROBLEM:
			LogUtil.logObjectError(this, "ERR_CODE_UNKNOWN_PROBLEM");
			application.showToast(appResources.getString(R.string.hint_error_unknow));
			break;
		case HandlerConstant.ERR_CODE_DATABASE_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_DATABASE_DISABLE");
			application.showToast(appResources.getString(R.string.hint_error_database_unavailable));
			break;
		case HandlerConstant.ERR_CODE_SDCARD_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_SDCARD_DISABLE");
			application.showToast(appResources.getString(R.string.hint_error_sdcard_unavailable));
			break;
		case HandlerConstant.ERR_CODE_NETWORK_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_NETWORK_DISABLE");
			application.showToast(appResources.getString(R.string.hint_error_net_unavailable));
			break;
			
		// 定位超时
		case HandlerConstant.ERR_CODE_GET_LOCATION_TIMEOUT:
			if (locationTimeoutListener != null) {
				locationTimeoutListener.onTimeout();
			}
			break;
			
		// 节目详情变化
		case HandlerConstant.AUDIO_PLAY_SUBJECT_UPDATE:
			if (subjectDtlListener != null) {
				LogUtil.logObjectInfo(this, "subjectDtlListener != null");
				Bundle b = msg.getData();
				// Bundle.get returns Object, so this cast expects an UpApiSubject under "SUBJECT";
				// if the key is missing, null is passed on to the listener.
				UpApiSubject subj = (UpApiSubject) b.get("SUBJECT");
				subjectDtlListener.onSubjectUpdate(subj);
			}
			break;
		
		// 节目上传进度更新
		case HandlerConstant.SUBJ_UPLOAD_PROGRESS:
			if (subjUploadListener != null) {
				// The key must match the one UpHttpClientHelper.doUpload puts in its progress
				// bundle; the value is a whole percent.
				int uploadProgress = msg.getData().getInt("key_handler_subj_upload_progress", 0);
				subjUploadListener.onProgressUpdate(uploadProgress);
			}
			break;
		}
	}

	/***
	 * 节目下载列表监听器。
	 */
	public void setDownloadListener(HandlerDownloadListener downloadListener) {
		// Each setter overwrites the single slot for its kind, so only the last registered
		// listener of a kind is called.
		this.downloadListener = downloadListener;
	}
	
	/***
	 * 电台播放监视器。
	 */
	public void setAudioPlayListener(HandlerAudioPlayListener audioPlayListener) {
		this.audioPlayListener = audioPlayListener;
	}
	
	/***
	 * 首页广告监视器。
	 */
	public void setHomeAdCirculationListener(HandlerHomeAdCirculationListener adListener) {
		this.adCirculationListener = adListener;
	}
	
	/***
	 * 定位超时监听器。
	 */
	public void setLocationTimeoutListener(HandlerLocationTimeoutListener timeoutListener) {
		this.locationTimeoutListener = timeoutListener;
	}
	
	/***
	 * 设置节目详情监听器。
	 */
	public void setSubjectDtlListener(HandlerSubjectDtlListener subjectDtlListener) {
		this.subjectDtlListener = subjectDtlListener;
	}
	
	public void setSubjUploadListener(HandlerSubjUploadListener subjUploadListener) {
		this.subjUploadListener = subjUploadListener;
	}
}
