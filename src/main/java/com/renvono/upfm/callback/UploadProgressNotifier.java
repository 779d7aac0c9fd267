/*
 * Turns byte totals from ProgressOutputStream into whole percentages of the upload size. It posts
 * a SUBJ_UPLOAD_PROGRESS message to the client's PlayerHandler only when the percentage changes,
 * and records the last sent value in the client's lastProgress.
 */
package com.renvono.upfm.callback;

import android.os.Bundle;
import android.os.Message;

import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.util.LogUtil;

class UploadProgressNotifier implements ProgressListener{
	final UpHttpClient outer;
	final long total;
	
	UploadProgressNotifier(UpHttpClient outer, long total){
		this.outer = outer;
		this.total = total;
	}
	
	@Override
	public void onProgress(long current) {
		// Multiplying before dividing keeps integer precision. 512 bytes of 2048 gives
		// 512*100/2048 = 25.
		int progress = (int)(current * 100 / total);
		LogUtil.logObjectInfo(this, "上传进度:" + progress);
		// Many small writes within the same percent produce a single message.
		if(outer.handler != null && outer.lastProgress != progress){
			outer.lastProgress = progress;
			
			Bundle bundle = new Bundle();
			// PlayerHandler reads this same key when it handles SUBJ_UPLOAD_PROGRESS.
			bundle.putInt("key_handler_subj_upload_progress", progress);
			
			Message msg = outer.handler.obtainMessage();
			msg.what = HandlerConstant.SUBJ_UPLOAD_PROGRESS;
			msg.setData(bundle);
			outer.handler.sendMessage(msg);
		}
	}
}
