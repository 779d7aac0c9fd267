/*
 * Shows another user's profile for the user_id passed in the intent. Each onResume checks the id,
 * registers as player listener, syncs the top bar audio button and requests the profile with code
 * 10. onSuccess checks the reply, and bindUserInfo fills in the cover, avatar, name, sign, sex
 * icon and the subject and order counts. The two buttons open the user's program detail or
 * subscription list, and player callbacks keep the audio button in step while the screen is
 * resumed.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 其他用户的主页面Activity
 * */
public class UserHomePage extends BaseActivity implements View.OnClickListener, 
												PlayerListener, ResponseCallback, TopBarListener {
	
	private UpApplication app;
	private PlayerBinder playback;
	private PlayerHandler playerHandler;
	private UserApi userApi;
	private ProgramManager programApi;
	
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions coverOptions;
	
	
	private TopBar topBar;
	private RoundImageView avatarView;
	private ImageView coverView;
	private ImageView sexView;
	private TextView nameView;
	private TextView signView;
	private TextView channelDetailView;
	private TextView subscribeDetailView;
	private RelativeLayout channelButton;
	private RelativeLayout subscribeButton;
	
	private String userId;
	/**
	 * Set only by bindUserInfo, so it stays null until the first successful load; the channel
	 * button checks for that.
	 */
	private UserInfo userInfo;
	private ProgressDialog loadingDialog;
	
	/**
	 * 绑定其他用户信息
	 * */
	private void bindUserInfo(UserInfo info){
		userInfo = info;
		
		ImageLoader.getInstance().displayImage(info.getUser_cover(), coverView, coverOptions);
		ImageLoader.getInstance().displayImage(info.getUser_icon(), avatarView, avatarOptions);
		nameView.setText(info.getUser_name());
		signView.setText(info.getUser_sign());
		int sex = info.getUser_sex();
		
		// Value 1 shows the male icon and 2 the female icon; any other value, 0 included, hides
		// the icon with GONE so it takes no space.
		switch(sex){
			case 1:
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.sex_male);
				break;
				
			case 2:
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.sex_female);
				break;
				
			default:
				sexView.setVisibility(View.GONE);
				break;
		}
		// Each count is joined to a localized label string, so 5 subjects shows as 5 followed by
		// the label text.
		channelDetailView.setText(info.getSubject_count()+ getString(R.string.user_home_page_label_1));
		subscribeDetailView.setText(info.getOrder_count() + getString(R.string.user_home_page_label_4));
	}
	
	/**
	 * 初始化视图控件
	 * */
	private void initViews(){
		topBar = (TopBar) findViewById(R.id.act_user_home_page_topbar);
		initTopBar();
		
		avatarView = (RoundImageView) findViewById(R.id.act_user_home_page_avatar_rimg);
		coverView = (ImageView) findViewById(R.id.act_user_home_page_cover_img);
		sexView = (ImageView) findViewById(R.id.act_user_home_page_sex_img);
		nameView = (TextView) findViewById(R.id.act_user_home_page_username_tv);
		signView = (TextView) findViewById(R.id.act_user_home_page_sign_tv);
		channelDetailView = (TextView) findViewById(R.id.act_user_home_page_channel_dtl_tv);
		subscribeDetailView = (TextView) findViewById(R.id.act_user_home_page_subscribe_dtl_tv);
		channelButton = (RelativeLayout) findViewById(R.id.act_user_home_page_channel_btn_rl);
		
		// Both buttons go to this activity's onClick, which picks the action by view id.
		channelButton.setOnClickListener(this);
		subscribeButton = (RelativeLayout) findViewById(R.id.act_user_home_page_subscribe_btn_rl);
		subscribeButton.setOnClickListener(this);
	}
	
	
	
	private void initTopBar(){
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(true);
		
		topBar.setTitleTvVisible(true);
		topBar.setTitle(getString(R.string.user_home_page_title));
		topBar.setEventListener(this);
	}
	
	
	
	/**
	 * A dialog is created only if none is currently showing, so overlapping loads keep a single
	 * progress dialog.
	 */
	private void showLoading(){
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
			loadingDialog.show();
		}
	}
	
	/**
	 * Clearing the reference lets showLoading build a new dialog next time; with no dialog this
	 * does nothing.
	 */
	private void hideLoading(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	
	

	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
	}


	@Override
	public void onBufferUpdate(int percentage) {
	}

	@Override
	public void onTimeUpdate(int position, int duration) {
		// Time updates also switch the button to playing, covering playback that started while
		// this screen was not listening.
		if(!topBar.isAudioPlaying()){
			topBar.setAudioPlaying(true);
		}
	}


	/**
	 * Replies are checked in order: a null reply, then a nonzero code with the server message or a
	 * generic one, then dispatch by request code; each failure is logged with the request code and
	 * toasted.
	 */
	@Override
	public void onSuccess(Object result, int requestCode) {
		hideLoading();
		
		@SuppressWarnings("unchecked")
		ApiResponse<Object> response = (ApiResponse<Object>) result;
		
		if(response == null){
			String msg = getResources().getString(R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
			showToast(msg);
		}else if(response.getCode() != 0){
			String msg = response.getMsg();
			if(StringUtils.isBlank(msg))
				msg = getResources().getString(R.string.hint_error_unknow);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
			showToast(msg);
		}else{
			switch(requestCode){
				// Code 10 is the profile request sent from onResume; null content toasts the
				// generic error plus a fixed message and leaves the views as they were.
				case 10:
					UserInfo info = (UserInfo) response.getContent();
					if(info == null){
						String error = getString(R.string.hint_error_unknow)+"获取用户信息返回的结果为空";
						LogUtil.logObjectError(this, "获取用户信息返回的结果为空");
						showToast(error);
						break;
					}
					
					bindUserInfo(info);
					
					break;
			}
		}
	}

	@Override
	public void onError(Object result, int requestCode, int errorCode) {
		// The loading dialog is hidden before the single-button network error dialog appears, so
		// the two never overlap.
		hideLoading();
		showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new UserHomeDismissListener(this));
	}


	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
	}


	@Override
	public void onPlayStop(int state) {
		topBar.setAudioPlaying(false);
	}


	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
	}


	@Override
	public void onAudioClick(View v) {
		// Opens subject detail for the player's current subject and program; nothing happens
		// without a binder or when either one is missing.
		Subject usAudio = playback == null ? null : playback.getCurrentSubject();
		ProgramDetail program = playback == null ? null : playback.getCurrentProgram();
		
		if(program != null && usAudio != null){
			Intent intent = new Intent(this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT", usAudio);
			intent.putExtra("PROGRAM",  program);
			startActivity(intent);
		}
	}


	@Override
	public void onBackClick(View v) {
		finish();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.act_user_home_page_channel_btn_rl:
				// Nothing opens before the profile has loaded or when the program id is 0.
				if(userInfo == null || userInfo.getProgram_id() == 0){
					break;
				}
				Intent channelIntent = new Intent(this, ProgramDtlAct.class);
				channelIntent.putExtra("PROGRAM_ID", userInfo.getProgram_id());
				// Edit mode is passed as false when the program detail screen opens another user's
				// program.
				channelIntent.putExtra("PROG_EDIT_MODE", false);
				startActivity(channelIntent);
				break;
				
			case R.id.act_user_home_page_subscribe_btn_rl:
				Intent subIntent = new Intent(this, OtherSubscribedAct.class);
				// The subscription list gets the raw userId under key id and can open even before
				// the profile has loaded.
				subIntent.putExtra("id", userId);
				startActivity(subIntent);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_home_page);
		
		app = getUpApp();
		playback = app.getPlayerBinder();
		playerHandler = app.getPlayerHandler();
		
		userApi = UserApi.getInstance();
		programApi = ProgramManager.getInstance();
		
		// Both option sets cache in memory and on disk, stretch to the view, decode as RGB_565 at
		// two bytes per pixel instead of four for ARGB_8888, follow EXIF orientation and fade in
		// over 300 ms; they differ only in the placeholder drawable.
		avatarOptions = new DisplayImageOptions.Builder()  
        .showStubImage(R.drawable.avatar_default)  
        .showImageForEmptyUri(R.drawable.avatar_default)  
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))  
        .build();
		
		coverOptions = new DisplayImageOptions.Builder()  
        .showStubImage(R.drawable.profile_default_bg)  
        .showImageForEmptyUri(R.drawable.profile_default_bg)  
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))  
        .build();
		
		// Read only here; onResume uses it to choose between loading the profile and showing the
		// no-user dialog.
		userId = getIntent().getStringExtra("user_id");
		initViews();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here stops player events from updating the top bar while the screen is paused.
		playerHandler.setPlayerListener(null);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// A blank or missing user id shows a dialog handled by UserHomeFinishListener and skips
		// both the player listener registration and the request.
		if(StringUtils.isBlank(userId)){
			showSingleButtonDialog(getString(R.string.user_home_page_ques_no_user), new UserHomeFinishListener(this));
		}else{
			playerHandler.setPlayerListener(this);
			
			if(playback != null && playback.isPlaying()){
				topBar.setAudioPlaying(true);
			}else{
				topBar.setAudioPlaying(false);
			}
			
			if(StringUtils.isBlank(userId)){
				showSingleButtonDialog(getString(R.string.user_home_page_ques_no_user), new UserHomeExitListener(this));
			}else{
				// The profile is requested again on every resume behind a loading dialog, so
				// coming back from a child screen refreshes the counts.
				showLoading();
				userApi.loadOtherUser(userId, 10, this);
			}
		}
		
		
	}
}
