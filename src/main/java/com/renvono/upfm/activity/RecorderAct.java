/*
 * Runs the voice-recording screen, where a recording is started, paused and finished while up to
 * two backing tracks are played through the shared player binder. Taps on the on/off button, the
 * top-bar buttons and the track controls arrive through onClick and RecorderControlListener. These
 * calls drive the AudioRecorder, a one-second Timer that advances the elapsed-time bar, and the
 * player binder. Player callbacks come back through PlayerListener and update the track timers.
 * State is shared through the recorder's recording and paused flags, the control's per-track
 * playing flags, and the static elapsed-second count. Finishing or leaving a recording first
 * pauses it and stops playback, then opens a dialog whose listeners decide what follows.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayMode;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.recorder.AudioRecorder;
import com.renvono.upfm.widget.RecorderControlListener;
import com.renvono.upfm.widget.RecorderControler;
import com.renvono.upfm.widget.RecorderTimeBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音界面
 */

public class RecorderAct extends BaseActivity implements View.OnClickListener , PlayerListener,RecorderControlListener {

	private Intent intent;
	private TextView onOffText;
	private PlayerHandler playerHandler;
	
    private RelativeLayout backBtn, okBtn;
    private RecorderControler controlContainer;
    private RecorderTimeBar recorderTimeBar;
    private ImageView onOffBtn;
    
    
	private PlayerBinder playerService;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private final int timerDelay = 1000;
    private final int timerPeriod = 1000;
    /**
     * Elapsed recording time in seconds, capped at 3600. It is static, so all instances of this
     * activity share it, and only resetTimer sets it back to 0.
     */
    private static int recordedSeconds = 0;
    final RecorderHandler handler = new RecorderHandler(this);
    

    /**
     * Set from the "PROGROM_ID" extra in onCreate; -1 marks a missing or invalid id.
     */
    int programId = -1;

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    /**
     * The player's seconds are sent to whichever track is flagged as playing; when both flags are
     * set, the first track wins.
     */
    @Override
    public void onTimeUpdate(int secondsLeft, int totalSeconds) {
    	//更新音频时间
    	if (controlContainer.isFirstAudioPlaying()) {
    		controlContainer.setAudioTime_1(secondsLeft);
		}else if (controlContainer.isSecondAudioPlaying()) {
			controlContainer.setAudioTime_2(secondsLeft);
		}
    }

    @Override
    public void onPlayPause() {
    }

    /**
     * Only natural completion of playback clears both tracks' playing flags and zeroes their
     * timers; every other stop state is ignored here.
     */
    @Override
    public void onPlayStop(int state) {
    	switch (state) {
		case HandlerConstant.AUDIO_STOP_RECORDER_PLAY_COMPLETED:
			//将正在播放控制状态设置为false
			controlContainer.setFirstAudioPlaying(false);
			controlContainer.setAudioTime_1(0);
			
			controlContainer.setSecondAudioPlaying(false);
			controlContainer.setAudioTime_2(0);
			break;
		default:
			break;
		}
    }

    @Override
    public void onPlayResume() {
    }

    /**
     * Created in onCreate; null only if onCreate ended early on an invalid program id.
     */
    AudioRecorder recorder;

    /**
     * 开始录音
     */
    public void startRecording() {
        LogUtil.logObjectInfo(this, "开始录音");
        // At the one-hour cap recording cannot restart until stopRecording resets the count, so
        // the user only gets a toast.
        if (recordedSeconds >= 3600) {
            showToast(getResources().getString(R.string.hint_recorder_timeout));
            return;
        }
        
        // The timer starts before the recorder. If start throws, the timer is stopped again and
        // the status text stays hidden.
        startTimer();
        onOffBtn.setImageResource(R.drawable.recorder_on);
		onOffText.setText(R.string.hint_recording);
		onOffText.setTextColor(getResources().getColor(R.color.recorder_orange));
        
        // recorder.start() may throw IOException, which is caught so the catch can undo the timer
        // started just above.
        if (recorder != null) {
            try {
            	recorder.start();
            	onOffText.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				e.printStackTrace();
				stopTimer();
			}
		}
    }

    /**
     * 录音暂停
     */
    public void pauseRecording() {
        LogUtil.logObjectInfo(this, "录音暂停");
        if (recorder != null && recorder.isRecording()) {
        	// One method serves both directions: a paused recording resumes and restarts the
        	// timer, while a running one pauses and cancels the timer, so no seconds are counted
        	// during a pause.
        	if (recorder.isPaused()) {//继续录音
        		onOffBtn.setImageResource(R.drawable.recorder_on);
        		onOffText.setText(R.string.hint_recording);
        		onOffText.setTextColor(getResources().getColor(R.color.recorder_orange));
        		recorder.setPaused(false);
        		startTimer();
			}else {//暂停录音
				onOffBtn.setImageResource(R.drawable.recorder_off);
				onOffText.setText(R.string.hint_begin_record);
				onOffText.setTextColor(getResources().getColor(R.color.gray_dark));
				recorder.setPaused(true);
				stopTimer();
				showToast(getResources().getString(R.string.hint_recorder_pause));
			}
		}
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        LogUtil.logObjectInfo(this, "停止录音");
        onOffBtn.setImageResource(R.drawable.recorder_off);
        onOffText.setText(R.string.hint_begin_record);
        onOffText.setTextColor(getResources().getColor(R.color.gray_dark));
        if (recorder != null) {
        	recorder.stop();
		}
        // Zeroes the elapsed count as well as cancelling the timer, so the next recording starts
        // at 00:00.
        resetTimer();

    }

    /**
     * 添加第一首音频
     */
    @Override
    public void addFirstAudio() {
    	StatService.onEvent(this, "RECORDER_ADD_MUSIC", "CLICK", 1);
        Intent intent = new Intent(this, SelectAudioAct.class);
        startActivityForResult(intent, REQUEST_FIRST_AUDIO);
    }

    /**
     * 播放第一首音频
     */
    @Override
    public void playFirstAudio() {
    	// 播放之前先要判断录音是否已开始，如果尚未开始，则先开始录音
    	if (recorder != null && !recorder.isRecording()) {
    		// Playing a backing track while the recorder is idle starts recording first, so the
    		// track plays into a running recording.
    		startRecording();
		}
    	
    	if (playerService == null) {
    		showToast(getString(R.string.recorder_hint_err_control_binder));
		}else {
        	// 先要判断是否正在播放
        	if (controlContainer.isFirstAudioPlaying()) {
        		//还原其他播放
        		controlContainer.setSecondAudioPlaying(false);
        		controlContainer.setAudioTime_2(0);
        		//还原进度条为100%
        		controlContainer.setVolumeSeekBarProgress(100);
        		// Playback restarts at full volume, matching the slider that was just reset to
        		// 100.
        		playerService.setVolume(1f);
        		playerService.playUrl(controlContainer.getFirstAudioPath());
        		// A track with its cycle flag set repeats alone (SINGLE_CYCLE); otherwise
        		// LIST_CYCLE is used.
        		playerService.setPlayMode(  controlContainer.isFirstAudioCycle() ? PlayMode.SINGLE_CYCLE :PlayMode.LIST_CYCLE );
			}else {
				// When the control reports the first track as not playing, the tap means stop, so
				// the player stops and the first track's timer is cleared.
				playerService.stop();
				controlContainer.setAudioTime_1(0);
			}
		}
    }

    /**
     * Changes the play mode only while the first track is playing; otherwise the flag is read
     * again the next time playFirstAudio starts it.
     */
    @Override
    public void toggleFirstCycleMode()
    {
    	if (controlContainer.isFirstAudioPlaying()) {
    		if (controlContainer.isFirstAudioCycle()) {
    			playerService.setPlayMode(PlayMode.SINGLE_CYCLE);
			}else {
				playerService.setPlayMode(PlayMode.LIST_CYCLE);
			}
		}
        
        
    }

    @Override
    public void addSecondAudio() {
    	StatService.onEvent(this, "RECORDER_ADD_MUSIC", "CLICK", 1);
        Intent intent = new Intent(this, SelectAudioAct.class);
        startActivityForResult(intent, REQUEST_SECOND_AUDIO);
    }

    /**
     * 播放第二首音频
     */
    @Override
    public void playSecondAudio() {
    	// 播放之前先要判断录音是否已开始，如果尚未开始，则先开始录音
    	if (recorder != null && !recorder.isRecording()) {
    		startRecording();
		}
    	
    	if (playerService == null) {
    		showToast(getString(R.string.recorder_hint_err_control_binder));
    		return;
		}
    	// 先要判断是否正在播放
    	if (controlContainer.isSecondAudioPlaying()) {
    		//先要清除音频1的播放状态
    		controlContainer.setFirstAudioPlaying(false);
    		controlContainer.setAudioTime_1(0);
    		//还原进度条为100%
    		controlContainer.setVolumeSeekBarProgress(100);
    		playerService.setVolume(1f);
    		playerService.playUrl(controlContainer.getSecondAudioPath());
    		playerService.setPlayMode(  controlContainer.isSecondAudioCycle() ? PlayMode.SINGLE_CYCLE :PlayMode.LIST_CYCLE );
		}else {
			// The shared player is stopped whichever track is sounding, and only the second
			// track's timer is cleared.
			playerService.stop();
			controlContainer.setAudioTime_2(0);
		}
    }

    @Override
    public void toggleSecondCycleMode()
    {
    	if (controlContainer.isSecondAudioPlaying()) {
    		if (controlContainer.isSecondAudioCycle()) {
    			playerService.setPlayMode(PlayMode.SINGLE_CYCLE);
			}else {
				playerService.setPlayMode(PlayMode.LIST_CYCLE);
			}
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen file under "audio_path". Cancelled picks (result not
            // RESULT_OK) change nothing.
            String selectedAudioPath = data.getStringExtra("audio_path");
            switch (requestCode) {
                case REQUEST_FIRST_AUDIO:
                    controlContainer.setFirstAudioPath(selectedAudioPath);
    				// Stops the player if the replaced track was playing, so the old file does not
    				// keep sounding; the new path is used on the next play.
    				if (controlContainer.isFirstAudioPlaying()) {//正在回放第一首音频
						playerService.stop();
					}
                    break;

                case REQUEST_SECOND_AUDIO:
                    controlContainer.setSecondAudioPath(selectedAudioPath);
                    if (controlContainer.isSecondAudioPlaying()) {//正在回放第二首音频
						playerService.stop();
					}
                    break;
            }
        }
    }

	@Override
	public void onVolumeChanged(int newVolume) {
		LogUtil.logObjectInfo(this, "onVolumeSeekBarChange:" + newVolume);
		if (playerService != null) {
			// Turns the slider's 0–100 value into the player's 0–1 range, e.g. 50 becomes 0.5f.
			playerService.setVolume(newVolume/100f);
		}
	}
	
    /** 开始计时 */
    private void startTimer() {
    	
    	// A cancelled java.util.Timer cannot be reused, and a TimerTask can only be scheduled
    	// once. stopTimer therefore nulls both, and a fresh pair is created here.
    	if (timer == null) {
    		timer = new Timer();
		}
    	if (timerTask == null) {
    		timerTask = new RecorderTimerTask(this);
		}
    	if (timer != null && timerTask != null) {
			// The first tick comes one second after the start, then one every second.
			timer.schedule(timerTask, timerDelay, timerPeriod);
		}
    }
    
    /** 停止计时 */
    private void stopTimer() {
    	// Both cancels are needed: Timer.cancel drops the worker thread, and TimerTask.cancel
    	// keeps this task from running again.
    	if (timer != null) {
			timer.cancel();
			timer = null;
		}
    	if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
    }
    
    /** 重置计时器 */
    final void resetTimer(){
    	
    	recordedSeconds = 0;
        stopTimer();
    }
    
    /** 定时更新 */
    final void onTimerTick() {
		if (recordedSeconds<3600) {
		// Counts one second, then formats it as zero-padded mm:ss. For 125 seconds, 125/60 = 2
		// gives "02" and 125%60 = 5 gives "05", so the bar shows "02:05".
		recordedSeconds++;
		//设置时间100%，3600/100=36
		String minuteStr = (recordedSeconds/60 > 9 ? String.valueOf(recordedSeconds/60) : "0"+String.valueOf(recordedSeconds/60));
		String secondStr = (recordedSeconds%60 > 9 ? String.valueOf(recordedSeconds %60) : "0"+String.valueOf(recordedSeconds %60));
		
        // Converts the one-hour cap into 0–100 percent by dividing by 36 (3600/36 = 100); 125
        // seconds gives 3.
        recorderTimeBar.setProgress(recordedSeconds/36);
        recorderTimeBar.setTime(minuteStr + ":" + secondStr);
		}else {
			// This branch runs on the tick after the count has reached 3600, when the bar shows
			// "60:00". It stops the recording and resets the count.
			stopRecording();
			showToast(getResources().getString(R.string.hint_recorder_timeout));
		}
	}

    /**
     * 绑定控件
     */
    private void bindViews() {
    	backBtn = (RelativeLayout) findViewById(R.id.act_recorder_topbar_back_btn_rl);
        okBtn = (RelativeLayout) findViewById(R.id.act_recorder_topbar_ok_btn_rl);
        controlContainer = (RecorderControler) findViewById(R.id.act_recorder_controler);
        recorderTimeBar = (RecorderTimeBar) findViewById(R.id.act_recorder_timebar);
        onOffBtn = (ImageView) findViewById(R.id.act_recorder_on_off_btn_img);
        onOffText = ((TextView)findViewById(R.id.act_recorder_on_off_tv));
        
        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        controlContainer.setEventListener(this);
        onOffBtn.setOnClickListener(this);
       
    }

    /**
     * 完成录音
     */
    private void completeRecording() {
        // Nothing happens unless a recording session exists. A paused session still counts as
        // recording.
        if (recorder == null || !recorder.isRecording()) {
			return;
		}
        // Pausing rather than stopping leaves the recorder's session open while the save dialog is
        // shown.
        if (!recorder.isPaused()) {//正在录音则先暂停
			pauseRecording();
		}
        
        //停止回放音频
        if (playerService != null) {
        	playerService.stop();
		}
        
        controlContainer.setFirstAudioPlaying(false);
        controlContainer.setAudioTime_1(0);
        controlContainer.setSecondAudioPlaying(false);
        controlContainer.setAudioTime_2(0);
        
        // The directory is read before the dialog opens and passed to the save listener with the
        // text field.
        final String recordFilePath = recorder.getRecordDir();
        // With no file name there is nothing to name, so no dialog is shown. Playback has still
        // been stopped and the controls reset above.
        if (StringUtils.isBlank(recorder.getRecordFileName())) {
			return;
		}
		EditText editText = new EditText(this);
		editText.setBackgroundResource(R.drawable.edittext_selector);
		editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The name shown for editing has every ".mp3" removed, e.g. "rec01.mp3" becomes "rec01".
		editText.setText(recorder.getRecordFileName().replace(".mp3", ""));
		
		RecorderSaveDialogListener saveListener = new RecorderSaveDialogListener(this, editText, recordFilePath);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(editText);
		builder.setTitle(R.string.hint_recorder_input_name);
		builder.setPositiveButton(R.string.label_recorder_completed, saveListener);
		// One listener instance handles both buttons and tells them apart by the button it
		// receives.
		builder.setNegativeButton(R.string.label_recorder_continue, saveListener);
		builder.create().show();
    }

    final void exitRecording() {
    	// With no recording in progress the screen closes at once. Otherwise the recording is
    	// paused, playback is stopped and a confirmation dialog decides.
    	if (recorder == null || !recorder.isRecording() ) {
    		finish();
		}else {
			if (!recorder.isPaused()) {//正在录音则先暂停
				pauseRecording();
			}
			//停止回放音频
			if (playerService != null) {
				playerService.stop();
			}
			
			controlContainer.setFirstAudioPlaying(false);
			controlContainer.setAudioTime_1(0);
			controlContainer.setSecondAudioPlaying(false);
			controlContainer.setAudioTime_2(0);
			
			showDialog(
				getString(R.string.hint_ques_exit_recorder), getString(R.string.hint_info_exit_recorder),
				new RecorderDiscardDialogListener(this)
			);
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.act_recorder_topbar_back_btn_rl:// 返回按钮
        	StatService.onEvent(this, "RECORDER_BACK", "CLICK", 1);
            exitRecording();
            break;
        case R.id.act_recorder_topbar_ok_btn_rl:// 完成录音按钮
        	StatService.onEvent(this, "RECORDER_COMPLETE", "CLICK", 1);
            completeRecording();
            break;
        case R.id.act_recorder_on_off_btn_img:// 开关录音按钮
			// The same button starts an idle recorder and otherwise toggles pause/resume through
			// pauseRecording.
			if (recorder != null) {
				if (!recorder.isRecording()) {
					StatService.onEvent(this, "RECORDER_START", "CLICK", 1);
					startRecording();
				}else {
					StatService.onEvent(this, "RECORDER_PAUSE", "CLICK", 1);
					pauseRecording();
				}
			}
        	break;
		}
	}

	/**
	 * Request codes for the two track pickers; onActivityResult uses them to choose which track
	 * path to replace.
	 */
	private static final int REQUEST_FIRST_AUDIO = 101, REQUEST_SECOND_AUDIO = 102;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recorder);
		
		intent = getIntent();
		programId = intent.getIntExtra("PROGROM_ID", -1);
		
		// A missing extra gives -1, so absent and negative ids both end here. The return skips
		// player hookup and view binding, which leaves recorder null for onDestroy.
		if (programId<0) {
			getUpApp().showToast("发生错误:电台id无效");
			finish();
			return;
		} 
		
		playerHandler = getUpApp().getPlayerHandler();
		// Registers this activity as the listener, so it receives the player handler's time and
		// stop callbacks.
		playerHandler.setPlayerListener(this);
		playerService = getUpApp().getPlayerBinder();
		
        recorder = new AudioRecorder();
        bindViews();
        setBackKeyListener(new RecorderBackAction(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any open recording and clears the shared elapsed count when the screen is
		// destroyed.
		if (recorder != null) {
			recorder.stop();
			resetTimer();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
