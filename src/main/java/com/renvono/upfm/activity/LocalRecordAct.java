/*
 * Lists local recordings and plays them through the application's PlayerBinder. As PlayerListener,
 * the activity keeps the top bar's playing indicator and the adapter's playing path and position
 * in step. onResume registers the listener, syncs the indicator, refreshes the adapter, shows a
 * wait dialog and loads the user's programs with tag 10. onSuccess stores the first program's id
 * in programId, or asks the user to create one when the count is zero. onPause unregisters the
 * listener and stops URL-mode playback, and the record row opens RecorderAct with the current
 * programId, which stays -1 until a program is found.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.LocalRecordAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayMode;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.util.List;

/**
 * 本地录音界面
 */
public class LocalRecordAct extends BaseActivity implements View.OnClickListener,
		PlayerListener, ResponseCallback, TopBarListener {
	/** UI元素：顶部标题栏 **/
	private TopBar topBar;
	/** 本地录音列表 **/
	private ListView recordList;
	/** 最顶部的可视录音按钮 **/
	private TableRow recordRow;

	/** 该活动的名称 **/
	private String title;
	private UpApplication app;

	/**
	 * Taken from the application in onCreate and may be null. Each use in this class checks it
	 * first.
	 */
	PlayerBinder mediaService;
	/** 回调管理器 **/
	private PlayerHandler playerHandler;

	LocalRecordAdapter recordAdapter;

	/** 音频列表更多按钮&删除按钮对话框 **/
	private AlertDialog moreDialog;
	/** 等待对话框 **/
	private ProgressDialog waitDialog;
	
	/**
	 * -1 means no program is known. The tag 10 response sets it from the first program, or resets
	 * it to -1 when none is usable.
	 */
	int programId = -1;

	/**
	 * 播放音频文件
	 * 
	 * @param path 音频路径
	 */
	void playRecord(String path) {
		if (mediaService != null) {
			// In URL mode a tap only stops playback, and the list is not redrawn. Otherwise,
			// tapping the path that is playing stops it, and any other path starts at full volume
			// in list-cycle mode and becomes the adapter's playing path.
			if(mediaService.isUrlMode()) {
				mediaService.stop();
			} else {
				if (path.equals(recordAdapter.getPlayingPath())) {
					mediaService.stop();
				} else {
					mediaService.setVolume(1f);
					mediaService.playUrl(path);
					mediaService.setPlayMode(PlayMode.LIST_CYCLE);
					recordAdapter.setPlayingPath(path);
				}
				
				// Redrawn so the item highlight follows the new playing path.
				recordAdapter.notifyDataSetChanged();
			}
		} else {
			showToast(getString(R.string.recorder_hint_err_control_binder));
		}
	}

	/**
	 * 创建显示更多操作按钮的Dialog
	 * 
	 * @param path 该列表项的音频文件
	 */
	final void showMoreDialog(String path) {
		// A new dialog is built only when none is showing, and a leftover reference to a closed
		// dialog is dropped first.
		if(moreDialog == null || moreDialog.isShowing() == false) {
			if(moreDialog != null) moreDialog = null;
		
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			View moreView = LayoutInflater.from(this).inflate(
					R.layout.dialog_local_record_more, null);

			// One listener, bound to this item's path, serves all three buttons.
			LocalRecordMoreClickListener listener = new LocalRecordMoreClickListener(this, path);
			Button crateSubjBtn = (Button) moreView
					.findViewById(R.id.dialog_local_record_more_crate_subj_btn);
			Button deleteBtn = (Button) moreView
					.findViewById(R.id.dialog_local_record_more_delete_btn);
			Button cancelBtn = (Button) moreView
					.findViewById(R.id.dialog_local_record_more_cancel_btn);

			moreView.findViewById(R.id.dialog_local_record_more_0_divider);
			crateSubjBtn.setOnClickListener(listener);
			deleteBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);

			ab.setView(moreView);
			moreDialog = ab.create();
			// ColorDrawable(0) is fully transparent, so only the inflated layout shows, without
			// the default dialog background.
			moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			moreDialog.show();
		}
	}

	/**
	 * 确认删除某条本地录音文件
	 * 
	 * @param path 删除的文件
	 */
	final void confirmDelete(String path) {
		showMessageDialog(getString(R.string.local_record_ques_delete_local_record), 
			new LocalRecordDeleteListener(this, path));
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_localrecord_topber);
		recordRow = (TableRow) findViewById(R.id.act_localrecord_tr);
		recordRow.setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.act_localrecord_lv);
		recordAdapter = new LocalRecordAdapter(this);
		recordAdapter.setListener(new LocalRecordItemListener(this));
		recordList.setAdapter(recordAdapter);

		initTopBar();
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setTitleTvVisible(true);

		topBar.setTitle(title);
		topBar.setEventListener(this);
	}

	/**
	 * 取消本地录音对话框
	 */
	final void dismissMoreDialog() {
		// Only a dialog that is showing is dismissed and cleared.
		if(moreDialog != null && moreDialog.isShowing()) { 
			moreDialog.dismiss();
			moreDialog = null;
		}
	}

	/**
	 * 显示等待对话框
	 */
	private void showWaitDialog() {
		// Called on every onResume before programs load. Both onSuccess and onError hide it.
		if (waitDialog == null || waitDialog.isShowing() == false) {
			waitDialog = new ProgressDialog(this);
			waitDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
			waitDialog.show();
		}
	}

	/**
	 * 销毁等待对话框
	 */
	private void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
	
	/**
	 * 询问用户是否创建自己的Fm(我的Fm == 0 时)
	 */
	private void askStartupFm() {
		showMessageDialog(getString(R.string.hint_ques_startup_fm),
				new LocalRecordCreateFmListener(this));
	}
	
	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
	}
	
	@Override
	public void onBufferUpdate(int percent) { }

	@Override
	public void onTimeUpdate(int position, int duration) {
		// Time updates also switch the indicator on, which covers playback that began before
		// onResume registered this listener.
		if (topBar.isAudioPlaying() == false) topBar.setAudioPlaying(true);
		// Each update redraws the list so the playing item shows its current position.
		recordAdapter.setPlayingPosition(position);
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(Object result, int tag) {
		// Hidden first so the wait dialog closes on every outcome, including the early return
		// below.
		hideWaitDialog();
		
		ApiResponse response = (ApiResponse) result;
		if(response == null) {
			showToast(getString(R.string.hint_error_response_empty));
			return;
		} else if(response.getCode() != 0) {
			String msg = response.getMsg();
			showToast(StringUtils.isBlank(msg) ? getString(R.string.hint_error_unknow) : msg);
		} else {
			switch (tag) {
				case 10:
					ProgramPage myFmPage = (ProgramPage) response.getContent();
					if(myFmPage == null) {
						LogUtil.logObjectError(this, "请求返回的数据有误:myFmCount == null");
						showToast(getString(R.string.hint_error_response_empty));
					} else {
						// Example: a total of 2 with a list of 2 sets programId to the first
						// program's id, narrowed from long to int. A total of 0 asks whether to
						// create a program. A positive total with a null or empty list, or a
						// negative total, shows an error toast. Every branch except the first sets
						// programId to -1.
						int myFmCount = myFmPage.getTotal();
						List<ProgramDetail> myFmList = myFmPage.getPrograms();
						
						LogUtil.logObjectInfo(this, "yooooooo~~~~~ programs == " + (myFmList == null ? "null" : myFmList.size()));
						
						if (myFmCount > 0 && myFmList != null && myFmList.size() > 0) {
							programId = (int) (myFmList.get(0).getProgram_id());
						} else if (myFmCount == 0) {
							askStartupFm();
							programId = -1;
						} else {
							showToast(getString(R.string.hint_error_unknow) + ":获取我的个人频道数据错误");
							programId = -1;
						}
					}
					break;
			}
		}
	}

	@Override
	public void onError(Object result, int tag, int errorCode) {
		// Every onError call is handled as a network failure.
		hideWaitDialog();
		
		showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), 
				new LocalRecordDismissListener(this));
	}

	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
	}

	@Override
	public void onPlayStop(int state) {
		topBar.setAudioPlaying(false);
		// Clearing the path and position removes the playing highlight from the list.
		recordAdapter.setPlayingPath("");
		recordAdapter.setPlayingPosition(0);
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
	}

	@Override
	public void onAudioClick(View v) {
		// mediaService is null when the player service was not yet bound at onCreate; nothing opens
		// then.
		if (mediaService == null) {
			return;
		}
		// A details screen opens only when both the current subject and the current program are
		// known.
		Subject subject = mediaService.getCurrentSubject();
		ProgramDetail program = mediaService.getCurrentProgram();
		if(program != null && subject != null) {
			Intent intent = new Intent(LocalRecordAct.this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT", subject);
			intent.putExtra("PROGRAM", program);
			startActivity(intent);
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
			case R.id.act_localrecord_tr:
				// 跳转到录音界面
				intent = new Intent(LocalRecordAct.this, RecorderAct.class);
				// programId may still be -1 if loading failed or no program exists. The key has
				// the same spelling that EditSubjAct reads.
				intent.putExtra("PROGROM_ID", programId);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_localrecord);

		title = getString(R.string.local_record_title);
		app = getUpApp();

		// The binder and the handler both come from the application object.
		mediaService = app.getPlayerBinder();
		playerHandler = app.getPlayerHandler();

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered so player callbacks stop reaching this paused activity; onResume registers
		// it again.
		playerHandler.setPlayerListener(null);

		// Only URL-mode playback is stopped on pause; other playback continues.
		if (mediaService != null && mediaService.isUrlMode()) {
			mediaService.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		playerHandler.setPlayerListener(this);
		
		// The indicator is synced here because this listener received no state changes while
		// paused.
		if (mediaService == null || mediaService.isPlaying() == false) {
			topBar.setAudioPlaying(false);
		} else {
			topBar.setAudioPlaying(true);
		}

		recordAdapter.refresh();
		
		showWaitDialog();
		
		// Tag 10 is the case onSuccess reads to set programId. The request repeats on every
		// resume, each time behind a new wait dialog.
		ProgramManager.getInstance().loadUserPrograms(10, this); // 获取我的个人频道
	}
}
