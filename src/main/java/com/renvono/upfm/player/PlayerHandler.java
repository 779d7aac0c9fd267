/*
 * A single Handler that turns messages about playback, downloads, uploads, ads, location timeouts
 * and errors into callbacks. Error codes show a toast through the application. Every other known
 * code is passed to the one listener registered for its kind, with values read from the message's
 * Bundle. If that listener is null, the message is dropped. Each setter replaces the previous
 * listener.
 */
package com.renvono.upfm.player;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.util.LogUtil;

/**
 * 负责接收播放器发来的消息。
 */
public class PlayerHandler extends Handler{
	/**
	 * Created eagerly during class initialization. The no-argument Handler constructor binds it to
	 * the Looper of whichever thread first loads this class.
	 */
	private static PlayerHandler instance = new PlayerHandler();
	
	private SubjectListener subjectListener;
	private PlayerListener playerListener;
	private DownloadListener downloadListener;
	private AdCirculationListener adCirculationListener;
	private LocationTimeoutListener locationTimeoutListener;
	private UploadListener uploadListener;//节目上传

    private PlayerHandler() {
	}
    
    public static synchronized PlayerHandler getInstance(){
		return instance;
    }
    
    /**
     * The setters on this and the following lines replace the previous listener. Passing null
     * stops that kind of message from being delivered.
     */
    public void setPlayerListener(PlayerListener listener){
    	playerListener = listener;
    }
    
    public void setDownloadListener(DownloadListener listener){
    	downloadListener = listener;
    }
    
    public void setAdCirculationListener(AdCirculationListener listener){
    	adCirculationListener = listener;
    }
    
    public void setLocationTimeoutListener(LocationTimeoutListener listener){
    	locationTimeoutListener = listener;
    }
    
    public void setUploadListener(UploadListener listener){
    	uploadListener = listener;
    }
    
    public void setSubjectListener(SubjectListener listener){
    	subjectListener = listener;
    }
    
    /**
     * Instance field initializers run while the static instance is being built. This means
     * UpApplication.getInstance() must already return the application when PlayerHandler is first
     * touched.
     */
    private UpApplication app = UpApplication.getInstance();
    private Resources resources = app.getResources();
	
	@Override
    public void handleMessage(Message msg) {
		if(msg == null){
			return;
		}
		
		// Codes with no case are ignored.
		switch(msg.what){
		//出错
		case HandlerConstant.ERR_CODE_NETWORK_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_NETWORK_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_net_unavailable));
			break;
		case HandlerConstant.ERR_CODE_SDCARD_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_SDCARD_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_sdcard_unavailable));
			break;
		case HandlerConstant.ERR_CODE_DATABASE_DISABLE:
			LogUtil.logObjectError(this, "ERR_CODE_DATABASE_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_database_unavailable));
			break;
		case HandlerConstant.ERR_CODE_DOWNLOAD_CRASH:
			LogUtil.logObjectError(this, "ERR_CODE_DOWNLOAD_CRASH");
			app.showToast(resources.getString(R.string.hint_error_download_failed));
			break;
		case HandlerConstant.ERR_CODE_UNKNOWN_PROBLEM:
			LogUtil.logObjectError(this, "ERR_CODE_UNKNOWN_PROBLEM");
			app.showToast(resources.getString(R.string.hint_error_unknow));
			break;
		case HandlerConstant.ERR_CODE_GET_LOCATION_TIMEOUT:
			if(locationTimeoutListener != null){
				locationTimeoutListener.onTimeout();
			}
			break;
		case HandlerConstant.AUDIO_PLAY_START:
			if(playerListener != null){
				playerListener.onPlayStart();
			}
			break;
		case HandlerConstant.AUDIO_PLAY_STOP:
			if(playerListener != null){
				// If the sender left out the state, 0 is passed.
				int state = msg.getData().getInt("key_handler_audio_stop_state", 0);
				playerListener.onPlayStop(state);
			}
			break;
		case HandlerConstant.AUDIO_PLAY_PAUSE:
			if(playerListener != null){
				playerListener.onPlayPause();
			}
			break;
		case HandlerConstant.AUDIO_PLAY_RESUME:
			if(playerListener != null){
				playerListener.onPlayResume();
			}
			break;
		case HandlerConstant.AUDIO_PLAY_BUFFERING_UPDATE:
			if(playerListener != null){
				Bundle bundle = msg.getData();
				int ao_buffer_percent = bundle.getInt("buffer_percent", 0);
				playerListener.onBufferUpdate(ao_buffer_percent);
			}
			break;
		case HandlerConstant.AUDIO_PLAY_TIME_UPDATE:
			if(playerListener != null){
				Bundle bundle = msg.getData();
				// -1 is passed for a position or duration the sender did not include.
				int pos = bundle.getInt("time_current_position", -1);
				int dur = bundle.getInt("time_duration", -1);
				playerListener.onTimeUpdate(pos, dur);
			}
			break;
			
		case HandlerConstant.DOWNLOAD_UPDATE:
			if(downloadListener != null){
				Bundle bundle = msg.getData();
				// Missing sizes are read as 0.
				long progress = bundle.getLong("subj_dl_cur_size", 0);
				long size = bundle.getLong("subj_dl_total_size", 0);
				downloadListener.onDownloadProgress(progress, size);
			}
			break;
		case HandlerConstant.DOWNLOAD_FINISH:
			if(downloadListener != null){
				downloadListener.onDownloadComplete();
			}
			break;
		case HandlerConstant.DOWNLOAD_REFRESH:
			if(downloadListener != null){
				downloadListener.onDownloadRefresh();
			}
			break;
			
		case HandlerConstant.HOME_AD_CIRCULATION:
			if(adCirculationListener != null){
				adCirculationListener.onAdCirculation();
			}
			break;
			
		case HandlerConstant.AUDIO_PLAY_SUBJECT_UPDATE:
			if(subjectListener != null){
				LogUtil.logObjectInfo(this, "subjectDtlListener != null");
				Bundle bundle = msg.getData();
				// Absent if the key is missing, which gives null. A value of another type would
				// throw ClassCastException at this cast.
				Subject subj = (Subject)bundle.get("SUBJECT");//得到节目内容
				
				subjectListener.onSubjectLoaded(subj);
			}
			break;
			
		case HandlerConstant.SUBJ_UPLOAD_PROGRESS:
			if(uploadListener != null){
				Bundle bundle = msg.getData();
				// UploadProgressNotifier sends whole percentages.
				int progress = bundle.getInt("key_handler_subj_upload_progress", 0);
				uploadListener.onUploadProgress(progress);
			}
			break;
		}
	}
}
