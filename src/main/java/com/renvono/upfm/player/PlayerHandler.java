package com.renvono.upfm.player;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.util.LogUtil;

/**
 * 负责接收播放器发来的消息。
 */
public class PlayerHandler extends Handler{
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
    
    private UpApplication app = UpApplication.getInstance();
    private Resources resources = app.getResources();
	
	@Override
    public void handleMessage(Message msg) {
		if(msg == null){
			return;
		}
		
		switch(msg.what){
		//出错
		case -1:
			LogUtil.logObjectError(this, "ERR_CODE_NETWORK_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_net_unavailable));
			break;
		case -2:
			LogUtil.logObjectError(this, "ERR_CODE_SDCARD_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_sdcard_unavailable));
			break;
		case -3:
			LogUtil.logObjectError(this, "ERR_CODE_DATABASE_DISABLE");
			app.showToast(resources.getString(R.string.hint_error_database_unavailable));
			break;
		case -5:
			LogUtil.logObjectError(this, "ERR_CODE_DOWNLOAD_CRASH");
			app.showToast(resources.getString(R.string.hint_error_download_failed));
			break;
		case -4:
			LogUtil.logObjectError(this, "ERR_CODE_UNKNOWN_PROBLEM");
			app.showToast(resources.getString(R.string.hint_error_unknow));
			break;
		case -6:
			if(locationTimeoutListener != null){
				locationTimeoutListener.onTimeout();
			}
			break;
		case 2003:
			if(playerListener != null){
				playerListener.onPlayStart();
			}
			break;
		case 2004:
			if(playerListener != null){
				int state = msg.getData().getInt("key_handler_audio_stop_state", 0);
				playerListener.onStateChanged(state);
			}
			break;
		case 2005:
			if(playerListener != null){
				playerListener.onPlayPause();
			}
			break;
		case 2006:
			if(playerListener != null){
				playerListener.onPlayResume();
			}
			break;
		case 2000:
			if(playerListener != null){
				Bundle bundle = msg.getData();
				int ao_buffer_percent = bundle.getInt("buffer_percent", 0);
				playerListener.onBufferUpdate(ao_buffer_percent);
			}
			break;
		case 2001:
			if(playerListener != null){
				Bundle bundle = msg.getData();
				int pos = bundle.getInt("time_current_position", -1);
				int dur = bundle.getInt("time_duration", -1);
				playerListener.onTimeUpdate(pos, dur);
			}
			break;
			
		case 1000:
			if(downloadListener != null){
				Bundle bundle = msg.getData();
				long progress = bundle.getLong("subj_dl_cur_size", 0);
				long size = bundle.getLong("subj_dl_total_size", 0);
				downloadListener.onDownloadProgress(progress, size);
			}
			break;
		case 1001:
			if(downloadListener != null){
				downloadListener.onDownloadComplete();
			}
			break;
		case 1002:
			if(downloadListener != null){
				downloadListener.onDownloadRefresh();
			}
			break;
			
		case 3000:
			if(adCirculationListener != null){
				adCirculationListener.onAdCirculation();
			}
			break;
			
		case 2002:
			if(subjectListener != null){
				LogUtil.logObjectInfo(this, "subjectDtlListener != null");
				Bundle bundle = msg.getData();
				Subject subj = (Subject)bundle.get("SUBJECT");//得到节目内容
				
				subjectListener.onSubjectLoaded(subj);
			}
			break;
			
		case 4000:
			if(uploadListener != null){
				Bundle bundle = msg.getData();
				int progress = bundle.getInt("key_handler_subj_upload_progress", 0);
				uploadListener.onUploadProgress(progress);
			}
			break;
		}
	}
}
