/*
 * Handles the buttons of the more-actions dialog for one recording path: one opens EditSubjAct to
 * build a subject from the recording, the other starts a delete after a playback check, and every
 * click ends by closing the dialog.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

import com.renvono.upfm.R;

/**
 * 更多操作监听器
 * */
class LocalRecordMoreClickListener implements View.OnClickListener{
	
	final LocalRecordAct activity;
	final String path;
	
	LocalRecordMoreClickListener(LocalRecordAct act, String path){
		activity = act;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//创建成新节目
			case R.id.dialog_local_record_more_crate_subj_btn:
				Intent intent = new Intent(activity, EditSubjAct.class);
				// Intent extras are matched by exact key, so these key spellings must stay
				// identical to the ones the receiving screen reads.
				intent.putExtra("AUDIO_PATH", path);
				intent.putExtra("PROGROM_ID", activity.programId);
				activity.startActivity(intent);
				break;
			case R.id.dialog_local_record_more_delete_btn:
				//如果正在删除正在播放的音频，显示出错警告
				if(activity.mediaService.isPlaying()
						&& path.equals(activity.recordAdapter.getPlayingPath())){
					activity.showToast(activity.getString(R.string.local_record_hint_del_err_audio_playing));
				}else{
					activity.confirmDelete(path);
				}
				break;
		}
		// Runs after either case and for any other view id, so the dialog also closes when the
		// delete is refused with a toast.
		activity.dismissMoreDialog();
	}
	
}
