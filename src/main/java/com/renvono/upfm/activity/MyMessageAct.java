package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.MyMsgAdapter;
import com.renvono.upfm.adapter.OnMoreBtnClickListener;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.HxMessageManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.util.List;

/**  [我的消息]界面 */
public class MyMessageAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnMoreBtnClickListener, PlayerListener,
		TopBarListener {

	private TopBar topBar; // 顶部的bar
	private RelativeLayout subscribedTab; // 0标签
	private RelativeLayout commentTab; // 1标签
	private RelativeLayout praiseTab; // 2标签
	private ImageView subscribedDot; // 0 是否有新消息
	private ImageView commentDot; // 1 是否有新消息
	private ImageView praiseDot; // 2 是否有新消息
	private RelativeLayout subscribedIndicator; // 0标签下标
	private RelativeLayout commentIndicator; // 1标签下标
	private RelativeLayout praiseIndicator; // 2标签下标

	ListView messageList;
	private MyMsgAdapter subscribedAdapter; // 0的适配器
	private MyMsgAdapter commentAdapter; // 1的适配器
	private MyMsgAdapter praiseAdapter; // 2的适配器

	private UpApplication app;
	HxMessageManager messageManager;

	private PlayerBinder playbackService;
	private PlayerHandler playerHandler;
	private Storage prefs;

	private AlertDialog moreDialog;

	/**
	 * A null or non-numeric value returns 0. For a read time, 0 means never read, so any message
	 * with a positive time will show a dot.
	 */
	private long parseTime(String timeValue) {
		long time = 0;
		try {
			time = Long.valueOf(timeValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	private void showMoreDialog(int position) {

		// While a dialog is showing, further clicks are ignored, including their position.
		if (moreDialog == null || !moreDialog.isShowing()) {

			if (moreDialog != null) {
				moreDialog = null;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_my_msg_more, null);

			MyMessageDeleteListener listener = new MyMessageDeleteListener(this,
					position);
			Button deleteBtn = (Button) contentView
					.findViewById(R.id.dialog_my_msg_more_delete_btn);
			Button cancelBtn = (Button) contentView
					.findViewById(R.id.dialog_my_msg_more_cancel_btn);
			deleteBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);

			builder.setView(contentView);
			moreDialog = builder.create();
			// ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
			moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			moreDialog.show();
		}
	}

	private void initViews()

	{
		topBar = (TopBar) findViewById(R.id.act_my_message_topbar);

		subscribedTab = (RelativeLayout) findViewById(R.id.act_my_message_top_subscribed_btn_rl);
		commentTab = (RelativeLayout) findViewById(R.id.act_my_message_top_comment_btn_rl);
		praiseTab = (RelativeLayout) findViewById(R.id.act_my_message_top_praise_btn_rl);
		subscribedDot = (ImageView) findViewById(R.id.act_my_message_top_subscribed_rp_img);
		commentDot = (ImageView) findViewById(R.id.act_my_message_top_comment_rp_img);
		praiseDot = (ImageView) findViewById(R.id.act_my_message_top_praise_rp_img);

		subscribedIndicator = (RelativeLayout) findViewById(R.id.act_my_message_top_0_indicator_rl);
		commentIndicator = (RelativeLayout) findViewById(R.id.act_my_message_top_1_indicator_rl);
		praiseIndicator = (RelativeLayout) findViewById(R.id.act_my_message_top_2_indicator_rl);

		messageList = (ListView) findViewById(R.id.act_my_message_lv);

		messageList.setOnItemClickListener(this);

		subscribedTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		praiseTab.setOnClickListener(this);

		initTopBar();
		// Selects tab 0 at startup. This also stamps its read time and hides its dot, so prefs
		// must already be set; onCreate does that before initViews.
		onClick(subscribedTab);
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setTitle(getString(R.string.my_message_title));
		topBar.setEventListener(this);
	}

	final void dismissMoreDialog() {
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
			moreDialog = null;
		}
	}

	/**
	 * The current tab is inferred from whichever indicator is visible. onClick keeps exactly one
	 * visible.
	 */
	final void refreshCurrentList() {
		if (subscribedIndicator.getVisibility() == View.VISIBLE) {
			showSubscribedList();

		} else if (commentIndicator.getVisibility() == View.VISIBLE) {
			showCommentList();

		} else if (praiseIndicator.getVisibility() == View.VISIBLE) {
			showPraiseList();
		}
	}

	/**
	 * A new adapter is built on each call so the list reflects the manager's current messages.
	 */
	private void showSubscribedList() {
		List<MessageInfo> subscList = messageManager.getType0Msgs();
		subscribedAdapter = new MyMsgAdapter(this, subscList);
		subscribedAdapter.setOnMoreBtnClickListener(this);
		messageList.setAdapter(subscribedAdapter);
	}

	private void showCommentList() {
		List<MessageInfo> commentList = messageManager.getType1Msgs();
		commentAdapter = new MyMsgAdapter(this, commentList);
		commentAdapter.setOnMoreBtnClickListener(this);
		messageList.setAdapter(commentAdapter);
	}

	private void showPraiseList() {
		List<MessageInfo> praiseList = messageManager.getType2Msgs();
		praiseAdapter = new MyMsgAdapter(this, praiseList);
		praiseAdapter.setOnMoreBtnClickListener(this);
		messageList.setAdapter(praiseAdapter);
	}

	/**
	 * A dot shows when a tab's newest message time is greater than its stored read time. For
	 * example, read 1000 and newest 1500 shows the dot; equal times hide it. The preference keys
	 * must match the ones onClick writes.
	 */
	private void updateRedDots() {
		String lastSubsRead = prefs.getString("hx_msg_last_subs_read_time",
				String.valueOf(0));
		String lastCommRead = prefs.getString("hx_msg_last_comm_read_time",
				String.valueOf(0));
		String lastPraiRead = prefs.getString("hx_msg_last_prai_read_time",
				String.valueOf(0));

		String subsTime = messageManager.getFirstMsgType0().getTime();
		String commTime = messageManager.getFirstMsgType1().getTime();
		String praiTime = messageManager.getFirstMsgType2().getTime();

		long subsReadTime = parseTime(lastSubsRead);
		long commReadTime = parseTime(lastCommRead);
		long praiReadTime = parseTime(lastPraiRead);

		long subsLastTime = parseTime(subsTime);
		long commLastTime = parseTime(commTime);
		long praiLastTime = parseTime(praiTime);

		// 最新消息晚于上次查看时间则显示小红点
		if (subsLastTime > subsReadTime) {
			subscribedDot.setVisibility(View.VISIBLE);

		} else {
			subscribedDot.setVisibility(View.INVISIBLE);
		}
		if (commLastTime > commReadTime) {
			commentDot.setVisibility(View.VISIBLE);

		} else {
			commentDot.setVisibility(View.INVISIBLE);
		}
		if (praiLastTime > praiReadTime) {
			praiseDot.setVisibility(View.VISIBLE);

		} else {
			praiseDot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
	}

	@Override
	public void onBufferUpdate(int percent) {

	}

	/**
	 * Marks playback as playing when time updates arrive, even if no start callback was received.
	 */
	@Override
	public void onTimeUpdate(int position, int duration) {
		if (!topBar.isAudioPlaying()) {
			topBar.setAudioPlaying(true);
		}

	}

	@Override
	public void onMoreBtnClick(View masterView, int position) {
		LogUtil.logObjectDebug(this, "更多按钮被点击了————" + position);
		showMoreDialog(position);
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
		// Does nothing unless both a current subject and a current program exist.
		Subject subject = playbackService == null ? null : playbackService.getCurrentSubject();
		ProgramDetail program = playbackService == null ? null : playbackService.getCurrentProgram();

		if (program == null || subject == null) {
			return;
		}

		Intent intent = new Intent(this, SubjectDtlAct.class);
		intent.putExtra("SUBJECT", subject);
		intent.putExtra("PROGRAM", program);
		startActivity(intent);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		long currentTime = 0;
		switch (v.getId()) {
		case R.id.act_my_message_top_subscribed_btn_rl:
			subscribedIndicator.setVisibility(View.VISIBLE);
			commentIndicator.setVisibility(View.INVISIBLE);
			praiseIndicator.setVisibility(View.INVISIBLE);

			// The current time becomes the read mark. The dot stays off until a message newer than
			// this arrives.
			currentTime = System.currentTimeMillis();
			prefs.putString("hx_msg_last_subs_read_time",
					String.valueOf(currentTime));
			subscribedDot.setVisibility(View.INVISIBLE);

			showSubscribedList();
			break;

		case R.id.act_my_message_top_comment_btn_rl:
			subscribedIndicator.setVisibility(View.INVISIBLE);
			commentIndicator.setVisibility(View.VISIBLE);
			praiseIndicator.setVisibility(View.INVISIBLE);

			currentTime = System.currentTimeMillis();
			prefs.putString("hx_msg_last_comm_read_time",
					String.valueOf(currentTime));
			commentDot.setVisibility(View.INVISIBLE);

			showCommentList();
			break;

		case R.id.act_my_message_top_praise_btn_rl:
			subscribedIndicator.setVisibility(View.INVISIBLE);
			commentIndicator.setVisibility(View.INVISIBLE);
			praiseIndicator.setVisibility(View.VISIBLE);

			currentTime = System.currentTimeMillis();
			prefs.putString("hx_msg_last_prai_read_time",
					String.valueOf(currentTime));
			praiseDot.setVisibility(View.INVISIBLE);

			showPraiseList();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_message);

		app = getUpApp();
		messageManager = HxMessageManager.getInstance();

		playbackService = app.getPlayerBinder();
		playerHandler = app.getPlayerHandler();
		prefs = app.getStorage();

		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item is read from whichever of the three adapters is currently attached.
		MyMsgAdapter listAdapter = (MyMsgAdapter) messageList.getAdapter();
		MessageInfo msg = (MessageInfo) listAdapter.getItem(position);

		// 标记为已读并刷新列表
		messageManager.deleteLocalMsg(msg);
		// The message was removed above and is re-inserted with isRead set to 1. The list is then
		// rebuilt to show the change.
		msg.setIsRead(1);
		messageManager.insertLocalMsg(msg);
		refreshCurrentList();

		int msgType = msg.getType();
		int subjectId = msg.getSubjId();
		int programId = msg.getProgId();

		// Type 0 opens the sender's home page. Other types open the subject when both ids are
		// non-zero, else the program when its id is non-zero, else nothing.
		if (msgType == 0) // 0-关注
		{
			Intent intent = new Intent(this, UserHomePage.class);
			intent.putExtra("user_id", msg.getFromUserId());
			startActivity(intent);

		} else if (subjectId != 0 && programId != 0) {
			Intent intent = new Intent(this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT_ID", (long) subjectId);
			intent.putExtra("PROGRAM_ID", (long) programId);
			startActivity(intent);

		} else if (programId != 0) {
			Intent intent = new Intent(this, ProgramDtlAct.class);
			intent.putExtra("PROGRAM_ID", (long) programId);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerHandler.setPlayerListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so player callbacks reach this screen while it is in front.
		playerHandler.setPlayerListener(this);
		// 更新播放按钮的显示状态
		if (playbackService != null && playbackService.isPlaying()) {
			// The audio button state is resynced here, since playback may have changed while the
			// screen was in the background.
			topBar.setAudioPlaying(true);
		} else {
			topBar.setAudioPlaying(false);
		}
		// 更新小红点的显示状态
		updateRedDots();
	}

}
