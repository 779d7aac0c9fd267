/*
 * Detail screen for one program: it loads the program's details, its subject list and a list of
 * similar programs from the server, and shows them under a shared list header with three tabs. The
 * program id and edit mode come from the launching Intent, and edit mode switches the header
 * between subscribe and modify and enables subject creation and deletion. Every server call names
 * this activity as the callback with a request code, and onSuccess dispatches on that code to fill
 * the matching list. Which tab is current is kept only in which header indicator is VISIBLE, and
 * the click, pull and item handlers all read it.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.adapter.ProgramIntroAdapter;
import com.renvono.upfm.adapter.ProgramPairAdapter;
import com.renvono.upfm.adapter.SubjectAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.SubjectPage;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, list, player, server-response and pull-to-refresh listener, so each of
 * those callbacks branches on view ids, request codes or the visible tab indicator.
 */
public class ProgramDtlAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PlayerListener, ResponseCallback, OnRefreshListener2 {

	/**
	 * 当前操作的节目编号
	 */
	private long programId = -1;
	/**
	 * 编辑模式(仅查看与编辑两种模式)
	 */
	private boolean editMode = false;
	/**
	 * 当前节目详细信息对象
	 */
	ProgramDetail currentProgram;

	/* 上下文 */
	Context context;

	/* 播放与服务端接口 */
	private PlayerHandler playerHandler;
	private UserApi userManager;
	private ProgramManager programManager;
	SubjectManager subjectManager;
	PlayerBinder playerService;

	/**
	 * Kept so a second tap does not stack a second copy of either dialog; each reference is set to
	 * null once its dialog is dismissed.
	 */
	private AlertDialog subjectMoreDialog, createSubjectDialog;
	private ProgressDialog waitingDialog;

	/* 图片显示配置 */
	private DisplayImageOptions coverOptions, avatarOptions;

	/* 界面组件 */
	private TopBar topBar;
	private PullToRefreshListView pullListView;
	/**
	 * The inner list of pullListView, which carries the header view and receives whichever of the
	 * three adapters belongs to the current tab.
	 */
	private ListView listView;
	private TableRow createSubjectRow;

	/**
	 * Header inflated once and added to the list, so it stays above the rows of every tab.
	 */
	private View headerView;
	private ImageView coverImage;// 封面图
	private TableRow subscribeRow;
	private TextView subscribeText;
	private ImageView subscribeImage;
	private TableRow modifyRow;

	private TextView topSubjectText, topIntroText, topLikeText;
	/* 列表指示器相关 */
	private RelativeLayout programIndicator, introIndicator, similarIndicator;

	/* 主题列表 */
	private List<Subject> subjects;
	/**
	 * All three adapters wrap lists owned here, so the lists are changed in place and the adapter
	 * is then notified, never replaced.
	 */
	private SubjectAdapter subjectAdapter;
	/* 节目介绍列表 */
	private List<ProgramDetail> introPrograms;
	private ProgramIntroAdapter introAdapter;
	/* 相似列表 */
	private List<ProgramDetail> similarPrograms;
	private ProgramPairAdapter similarAdapter;

	/**
	 * 页面创建方法
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up only after setContentView, and initViews depends on the manager
		// fields being set first only through the listeners it installs.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_program_dtl);
		context = this;
		// 节目编号
		Intent intent = getIntent();
		// Stays -1 when the launcher passes no id, and that -1 is then sent in every request for
		// this screen.
		programId = intent.getLongExtra("PROGRAM_ID", -1);
		editMode = intent.getBooleanExtra("PROG_EDIT_MODE", false);
		// 封面头像显示配置
		coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default_large)
				.showImageForEmptyUri(R.drawable.cover_default_large).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Same settings as the cover options apart from the placeholder image; within the code
		// shown only coverOptions is used.
		avatarOptions =new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// 接口对象
		playerHandler = getUpApp().getPlayerHandler();
		// Singletons and app-wide player objects are cached in fields here and fetched again in
		// onResume if any of them is null.
		userManager = UserApi.getInstance();
		programManager = ProgramManager.getInstance();
		subjectManager = SubjectManager.getInstance();
		playerService = getUpApp().getPlayerBinder();
		// 初始化
		initViews();
	}

	/**
	 * 窗口恢复事件响应方法
	 */
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the detail, the first subject page (code 31) and
		// the first similar page (code 34) are fetched again each time, with the waiting dialog
		// shown until the first reply hides it.
		super.onResume();
		// 重新获取为空的接口对象
		if (playerHandler == null) {
			playerHandler = getUpApp().getPlayerHandler();
		}
		if (userManager == null) {
			// 如果 userManager 对象为空，则重新赋值
			userManager = UserApi.getInstance();
		}
		if (programManager == null) {
			// 如果 programManager 为空，则重新赋值
			programManager = ProgramManager.getInstance();
		}
		if (subjectManager == null) {
			// 如果 subjectManager 对象为空，则重新赋值
			subjectManager = SubjectManager.getInstance();
		}
		if (playerService == null) {
			// 如果 playerService 对象为空，则重新赋值
			playerService = getUpApp().getPlayerBinder();
		}
		// Registered here and cleared in onPause, so player callbacks reach only the visible
		// activity.
		playerHandler.setPlayerListener(ProgramDtlAct.this);
		// 刷新是否订阅状态
		if (programManager.isSubscribed(programId)) {
			updateSubscribeState(true);
		} else {
			updateSubscribeState(false);
		}

		// 刷新播放状态
		if (playerService == null || !playerService.isPlaying()) {
			topBar.setAudioPlaying(false);
		} else {

			topBar.setAudioPlaying(true);
		}
		// 刷新列表
		showWaitingDialog();
		// 加载节目信息
		programManager.loadProgramDetail(programId,
				30, ProgramDtlAct.this);
		/* 主题列表 */
		subjectManager.loadProgramSubjects(programId, 0, editMode,
				31, ProgramDtlAct.this);
		// 同类节目列表
		programManager.loadSameePrograms(programId, 0,
				34, ProgramDtlAct.this);
	}

	/**
	 * 刷新界面显示
	 * 
	 * @param prog
	 */
	private void showProgram(ProgramDetail prog) {
		// Overwrites the id in the reply with the id this screen was opened with, so later
		// requests and intents carry that id.
		currentProgram = prog;
		currentProgram.setProgram_id(programId);
		topBar.setTitle(prog.getProgram_name());
		ImageLoader.getInstance().displayImage(prog.getProgram_cover(), coverImage, coverOptions);

		// The intro tab always holds exactly one row, the current program.
		introPrograms.clear();
		introPrograms.add(prog);
		introAdapter.notifyDataSetChanged();
	}

	/**
	 * 窗口暂停事件响应方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		playerHandler.setPlayerListener(null);
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		// 获取自定义组件
		topBar = (TopBar) findViewById(R.id.act_program_dtl_topbar);
		pullListView = (PullToRefreshListView) findViewById(R.id.act_program_dtl_lv);
		// listView must be set before initListHeader runs, because that method adds the header to
		// it.
		listView = pullListView.getRefreshableView();
		createSubjectRow = (TableRow) findViewById(R.id.act_program_create_subj_tr);
		// The create-subject row is clickable only in edit mode; otherwise it is hidden and has no
		// listener.
		if (this.editMode) {
			createSubjectRow.setVisibility(View.VISIBLE);
			createSubjectRow.setOnClickListener(this);
		} else {
			createSubjectRow.setVisibility(View.GONE);
		}

		// 创建列表头部视图
		initListHeader();

		// 主题列表
		subjects = new ArrayList<Subject>();
		// Subject rows report item selection, login-required actions and the more button back
		// through listener objects that hold this activity.
		subjectAdapter = new SubjectAdapter(context, subjects,
				new ProgramItemSelectListener(ProgramDtlAct.this));
		subjectAdapter.setLoginListener(new ProgramLoginRequiredListener(this));
		subjectAdapter
				.setMoreBtnClickListener(new ProgramMoreClickListener(this));

		introPrograms = new ArrayList<ProgramDetail>();
		introAdapter = new ProgramIntroAdapter(this, introPrograms);
		similarPrograms = new ArrayList<ProgramDetail>();
		similarAdapter = new ProgramPairAdapter(this, similarPrograms);

		// Puts the subject tab up first, with pull in both directions enabled.
		showSubjectList();

		// 为各项组件添加监听器
		listView.setOnItemClickListener(this);
		// The long-click listener returns true, so a long press is consumed and does not also
		// trigger onItemClick.
		listView.setOnItemLongClickListener(this);

		pullListView.setOnRefreshListener(this);

		initTopBar();
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setEventListener(new ProgramTopBarListener(this));
	}

	/**
	 * 创建列表头部视图
	 */
	private void initListHeader() {

		// Inflated with a null parent, so the list creates the header's layout params when it is
		// added.
		headerView = LayoutInflater.from(context).inflate(R.layout.view_progdtl_list_header,
				null);
		coverImage = (ImageView) headerView.findViewById(R.id.view_progdtl_list_header_cover_img);
		subscribeRow = (TableRow) headerView
				.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr);
		subscribeText = (TextView) headerView
				.findViewById(R.id.view_progdtl_list_header_subcrip_tv);
		subscribeImage = (ImageView) headerView
				.findViewById(R.id.view_progdtl_list_header_subcrip_img);
		modifyRow = (TableRow) headerView.findViewById(R.id.view_progdtl_list_header_modify_btn_tr);

		topSubjectText = (TextView) headerView.findViewById(R.id.view_progdtl_list_header_top_subj_tv);
		programIndicator = (RelativeLayout) headerView
				.findViewById(R.id.view_progdtl_list_header_0_indicator_rl);
		topIntroText = (TextView) headerView.findViewById(R.id.view_progdtl_list_header_top_intro_tv);
		introIndicator = (RelativeLayout) headerView
				.findViewById(R.id.view_progdtl_list_header_1_indicator_rl);
		topLikeText = (TextView) headerView.findViewById(R.id.view_progdtl_list_header_top_like_tv);
		similarIndicator = (RelativeLayout) headerView
				.findViewById(R.id.view_progdtl_list_header_2_indicator_rl);

		// The three header labels act as tab switches; their indicators mark the current tab.
		topSubjectText.setOnClickListener(this);
		topIntroText.setOnClickListener(this);
		topLikeText.setOnClickListener(this);

		// Edit mode swaps subscribe for modify, so exactly one of the two rows is visible and has
		// a click listener.
		if (this.editMode) {
			subscribeRow.setVisibility(View.GONE);
			modifyRow.setVisibility(View.VISIBLE);
			modifyRow.setOnClickListener(this);
		} else {
			modifyRow.setVisibility(View.GONE);
			subscribeRow.setVisibility(View.VISIBLE);
			subscribeRow.setOnClickListener(this);
		}

		// Added before showSubjectList sets the first adapter, which is why the header rows shift
		// item positions in onItemClick.
		listView.addHeaderView(headerView);
	}

	/**
	 * 窗口点击事件响应方法
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.act_program_create_subj_tr:
			showCreateSubjectDialog();
			break;

		case R.id.view_progdtl_list_header_subcrip_btn_tr:
			/* 订阅/取消订阅 */
			StatService.onEvent(this, "PROGRAM_DTL_ACT_SUBSCRIBE", "CLICK", 1);
			// An anonymous user is sent to the login prompt and nothing is ordered.
			if (userManager.getUserId().equals("anonymous")) {
				promptLogin();
			} else {
				// The current subscription state is read from the button text:
				// label_prog_subcrip_1 means not yet subscribed, so the tap subscribes.
				if (getString(R.string.label_prog_subcrip_1).equals(subscribeText.getText().toString())) {
					// 订阅
					updateSubscribeState(true);
					// The button is updated before the request goes out; orderProgram takes 1 to
					// subscribe and 0 to cancel, and its result is not passed to this activity.
					programManager.orderProgram(currentProgram, 1);
				} else {
					// 取消订阅
					updateSubscribeState(false);
					programManager.orderProgram(currentProgram, 0);
				}
			}
			break;

		case R.id.view_progdtl_list_header_modify_btn_tr:
			// 修改节目
			StatService.onEvent(this, "PROGRAM_DTL_ACT_PROG", "CLICK", 1);
			// Does nothing until a detail reply has set currentProgram.
			if (currentProgram != null) {
				Intent intent = new Intent(context, EditFmAct.class);
				intent.putExtra("PROGRAM", currentProgram);
				startActivity(intent);
			}
			break;

		case R.id.view_progdtl_list_header_top_subj_tv:
			// 主题列表
			showSubjectList();
			break;

		case R.id.view_progdtl_list_header_top_intro_tv:
			// 简介列表
			StatService.onEvent(this, "PROGRAM_DTL_ACT_INTRO", "CLICK", 1);
			showIntroList();
			break;

		case R.id.view_progdtl_list_header_top_like_tv:
			// 相似列表
			StatService.onEvent(this, "PROGRAM_DTL_ACT_SAME", "CLICK", 1);
			showSimilarList();
			break;
		}
	}
	
	/**
	 * 关闭主题点击弹框
	 */
	final void dismissSubjectMoreDialog() {
		// Only a dialog that is showing is dismissed and cleared; a reference to a hidden dialog
		// is left as it is.
		if (subjectMoreDialog != null && subjectMoreDialog.isShowing()) {
			subjectMoreDialog.dismiss();
			subjectMoreDialog = null;
		}
	}

	/**
	 * 匿名用户请求注册弹框
	 */
	final void promptLogin() {
		// Shows a dialog through the base class, and ProgramLogoutDialogListener handles its
		// buttons.
		showDialog(getString(R.string.hint_ques_login_or_register),
				getString(R.string.hint_anonymous_login_for_more_function),
				new ProgramLogoutDialogListener(ProgramDtlAct.this));
	}

	/**
	 * 显示主题列表
	 */
	private void showSubjectList() {
		// Does nothing if this tab is already current, so repeated taps keep the adapter and
		// scroll position.
		if (programIndicator.getVisibility() != View.VISIBLE) {
			pullListView.setMode(PullToRefreshMode.BOTH);
			programIndicator.setVisibility(View.VISIBLE);
			introIndicator.setVisibility(View.INVISIBLE);
			similarIndicator.setVisibility(View.INVISIBLE);
			listView.setAdapter(subjectAdapter);
		}
	}

	/**
	 * 显示节目简介
	 */
	private void showIntroList() {
		if (introIndicator.getVisibility() != View.VISIBLE) {
			// The intro tab has no paging, so pulling is disabled while it is shown.
			pullListView.setMode(PullToRefreshMode.DISABLED);
			programIndicator.setVisibility(View.INVISIBLE);
			introIndicator.setVisibility(View.VISIBLE);
			similarIndicator.setVisibility(View.INVISIBLE);
			listView.setAdapter(introAdapter);
		}
	}

	/**
	 * 显示同类节目
	 */
	private void showSimilarList() {
		if (similarIndicator.getVisibility() != View.VISIBLE) {
			// Similar programs page like subjects, so both pull directions are enabled again.
			pullListView.setMode(PullToRefreshMode.BOTH);
			programIndicator.setVisibility(View.INVISIBLE);
			introIndicator.setVisibility(View.INVISIBLE);
			similarIndicator.setVisibility(View.VISIBLE);
			listView.setAdapter(similarAdapter);
		}
	}

	/**
	 * 显示本地录制文件
	 */
	final void openLocalRecord(){
		Intent intent = new Intent(context,
				LocalRecordAct.class);
		startActivity(intent);
	}
	
	/**
	 * 选择音频文件
	 */
	final void openAudioSelect() {
		Intent intent = new Intent(ProgramDtlAct.this, SelectAudioAct.class);
		// Result code 50 is handled in onActivityResult, which forwards the chosen audio path to
		// EditSubjAct.
		startActivityForResult(intent,
				50);
	}

	/**
	 * 列表项点击响应方法
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 进入主题明细页面
		if (position > 1 && programIndicator.getVisibility() == View.VISIBLE) {
			// Rows 0 and 1 sit ahead of the first subject, so a subject's index is the position
			// minus 2. For example, position 5 opens subjects.get(3), and positions 0 and 1 open
			// nothing. Rows of the intro and similar tabs open no subject.
			Subject sub = subjects.get(position - 2);
			Intent intent = new Intent(ProgramDtlAct.this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT", sub);
			intent.putExtra("PROGRAM", currentProgram);
			startActivity(intent);
		}
	}

	/**
	 * 列表项长按响应方法，直接消费事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Consumes every long press without acting on it.
		return true;
	}

	/**
	 * 确认删除主题（仅编辑模式）
	 * 
	 * @param subject
	 */
	void confirmDeleteSubject(Subject subject) {
		// Outside edit mode this does nothing; the delete listener receives the subject to remove.
		if (editMode) {
			showDialog(getString(R.string.hint_ques_delete_my_subj),
					"《" + subject.getSubject_title() + "》" + getString(R.string.hint_subj_will_be_delete),
					new ProgramSubjectDeleteListener(ProgramDtlAct.this, subject));
		}

	}

	/**
	 * 窗口播放响应方法
	 */
	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
		// Redraws visible rows so any play-state shown in them follows the player.
		listView.invalidateViews();
	}

	/**
	 * 窗口播放暂停响应方法
	 */
	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
		listView.invalidateViews();
	}

	/**
	 * 缓冲进度更新响应方法，无操作
	 */
	@Override
	public void onBufferUpdate(int percentTime) {
	}

	/**
	 * 窗口播放进度响应方法
	 * 
	 * @param percentProgress
	 * @param audioDuration
	 */
	@Override
	public void onTimeUpdate(int percentProgress, int audioDuration) {
		// Progress ticks that arrive while the bar shows not playing switch it to playing, which
		// covers playback that began before the listener was set.
		if (!topBar.isAudioPlaying()) {
			topBar.setAudioPlaying(true);
		}
	}

	/**
	 * 窗口播放停止响应方法
	 * 
	 * @param playerState
	 */
	@Override
	public void onPlayStop(int playerState) {
		topBar.setAudioPlaying(false);
		listView.invalidateViews();
	}

	/**
	 * 窗口播放恢复响应方法
	 */
	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
		listView.invalidateViews();
	}

	/**
	 * 服务端成功响应方法
	 * 
	 * @param response
	 * @param requestCode
	 */
	@Override
	public void onSuccess(Object response, int requestCode) {
		// Any reply closes the waiting dialog, so with three requests in flight it closes on the
		// first of them.
		hideWaitingDialog();
		ApiResponse res = (ApiResponse) response;
		// A null reply or a nonzero code shows a toast and skips the per-request handling, and the
		// pull indicator is not reset on these paths.
		if (res == null) {

			String hint = getString(R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + hint);
			showToast(hint);

		} else if (res.getCode() != 0) {
			String hint = res.getMsg();
			if (StringUtils.isBlank(hint)) {
				hint = getString(R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + hint);
			showToast(hint);

		} else {

			// Codes 30 to 35 and 40 come from requests made with this activity as callback; any
			// other code is ignored.
			switch (requestCode) {

			/* 主题列表 */
			case 31:
			// Code 31 is the first subject page and replaces the list; code 32 is a later page and
			// appends to it.
			case 32: {
				SubjectPage page = (SubjectPage) res.getContent();

				if (page == null) {
					String hint = getString(R.string.hint_error_unknow);

					LogUtil.logObjectError(this, "请求返回主题列表数据有误");
					showToast(hint + ":请求返回主题列表数据有误");
					pullListView.onRefreshComplete();
					break;

				}

				List<Subject> list = page.getSubjects();

				if (list != null && list.size() > 0) {
					for (Subject s : list) {
						// Each subject is stamped with this screen's program id before it is
						// stored.
						s.setProgram_id(programId);
					}
					if (requestCode == 31) {
						appendSubjects(list, true);
					} else {
						appendSubjects(list, false);
					}
				} else {
					// An empty first page clears the list, so deleting the last subject leaves the
					// tab empty; an empty later page changes nothing.
					if (31 == requestCode) {
						String hint = getString(R.string.hint_no_more_data);
						showToast(hint);
						subjects.clear();
						subjectAdapter.notifyDataSetChanged();
					}
				}
				// Ends the pull animation for both the refresh and the load-more path.
				pullListView.onRefreshComplete();
				break;
			}
				/* 节目详细信息 */
			case 30: {
				ProgramDetail prog = (ProgramDetail) res.getContent();
				if (prog == null) {
					String hint = getString(R.string.hint_error_unknow);
					LogUtil.logObjectError(this, "prog == null");
					showToast(hint + ":获取节目详情时发生错误");
					pullListView.onRefreshComplete();
				} else {
					// The pull indicator is reset on the null path only; subject or similar
					// replies reset it on success.
					showProgram(prog);

				}
				break;
			}
				/* 节目同类列表 */
			case 34:
			// Code 34 is the first similar page and replaces the list; code 35 appends a later
			// page.
			case 35: {
				ProgramPage page = (ProgramPage) res.getContent();
				if (page == null) {
					String hint = getString(R.string.hint_error_unknow);
					LogUtil.logObjectError(this, "获取相似列表时发生错误");
					showToast(hint + ":获取相似列表时发生错误");
					pullListView.onRefreshComplete();
					break;
				}
				List<ProgramDetail> list = page.getPrograms();
				if (list != null && list.size() > 0) {
					if (requestCode == 34) {
						appendPrograms(list, true);
					} else {
						appendPrograms(list, false);
					}
				} else {
					// As with subjects, only an empty first page clears the list.
					if (34 == requestCode) {
						similarPrograms.clear();
						similarAdapter.notifyDataSetChanged();
					}
				}
				pullListView.onRefreshComplete();
				break;
			}
				/* 主题取消操作 */
			case 33: {
				// Code 33 follows a subject deletion: the server message is shown, then the first
				// subject page is loaded again with code 31 so the list is rebuilt from scratch.
				String hint = res.getMsg();
				if (!StringUtils.isBlank(hint)) {
					showToast(hint);
				}

				showWaitingDialog();

				subjectManager.loadProgramSubjects(programId, 0, editMode,
						31, ProgramDtlAct.this);
				break;
			}

			// Code 40 only shows the collect-success toast; no list changes.
			case 40:
				String okString = getString(R.string.program_dtl_hint_subj_collect_ok);
				showToast(okString);
				break;

			}
		}
	}

	/**
	 * 服务端进程响应方法
	 * 
	 * @param response
	 * @param requestCode
	 * @param progress
	 */
	@Override
	public void onError(Object response, int requestCode, int errorCode) {
		// 网络未连接时，显示
		showSingleButtonDialog(getString(R.string.hint_error_net_unavailable),
				 new ProgramDismissListener(this));
		// Any failed request shows the network dialog and resets both the waiting dialog and the
		// pull indicator.
		hideWaitingDialog();
		pullListView.onRefreshComplete();
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉加载更多
		if (programIndicator.getVisibility() == View.VISIBLE) {
			// 加载更多主题
			subjectManager.loadProgramSubjects(programId, subjects.size()/10, editMode, 32, ProgramDtlAct.this);
		} else if (similarIndicator.getVisibility() == View.VISIBLE) {
			// The page index is the loaded count divided by 10 with integer division: 20 programs
			// request page 2, while 15 request page 1 again, whose reply appendPrograms then drops
			// because 15 is not a multiple of 10. Subjects page the same way.
			programManager.loadSameePrograms(programId, similarPrograms.size()/10, 35, ProgramDtlAct.this);
		}
	}

	/**
	 * 下拉刷新
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 下拉刷新
		if (programIndicator.getVisibility() == View.VISIBLE) {
			// 刷新主题
			programManager.loadProgramDetail(programId, 30,
					ProgramDtlAct.this);
			// Pulling down on the subject tab also reloads the program detail, so the header and
			// intro row refresh too; no waiting dialog is shown for pulls.
			subjectManager.loadProgramSubjects(programId, 0, editMode, 31, ProgramDtlAct.this);
		} else if (similarIndicator.getVisibility() == View.VISIBLE) {
			// The intro tab has pulling disabled, so only these two tabs reach this method.
			programManager.loadSameePrograms(programId, 0, 34,
					ProgramDtlAct.this);
		}
	}

	/**
	 * 追加主题
	 * 
	 * @param list
	 * @param isReset
	 */
	private void appendSubjects(List<Subject> list, boolean isReset) {
		// A reset empties the list first, so the size check below sees zero and the new page is
		// always added.
		if (isReset) {
			subjects.clear();
		}
		// A count that is not a multiple of 10 is taken to mean the last page was short, so
		// nothing is added and a no-more-data toast is shown; for example 17 subjects plus a new
		// page stays at 17.
		if(subjects.size()%10 !=0){
			String hint = getString(R.string.hint_no_more_data);
			showToast(hint);
		}else{
			subjects.addAll(list);
			subjectAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 追加节目
	 * 
	 * @param list
	 * @param isReset
	 */
	private void appendPrograms(List<ProgramDetail> list, boolean isReset) {
		// Same rule as appendSubjects, but a short list drops the page without a toast.
		if (isReset) {
			similarPrograms.clear();
		}
		if(similarPrograms.size() %10 ==0){
			similarPrograms.addAll(list);
			similarAdapter.notifyDataSetChanged();
			
		}
	}

	/**
	 * 刷新订阅状态
	 * @param subScribeOrder
	 */
	private void updateSubscribeState(boolean subScribeOrder) {
		// Changes only the button's text and icon; the text is what onClick later reads as the
		// state.
		if (subScribeOrder) {
			LogUtil.logObjectInfo(this, "isSubscribe = true");
			subscribeText.setText(R.string.label_prog_subcrip_2);
			subscribeImage.setImageResource(R.drawable.icon_subscribed);
		} else {
			LogUtil.logObjectInfo(this, "isSubscribe = false");
			subscribeText.setText(R.string.label_prog_subcrip_1);
			subscribeImage.setImageResource(R.drawable.icon_subscribe);
		}
	}

	/**
	 * 显示等候对话框
	 */
	public void showWaitingDialog() {
		// Only one dialog is shown at a time; a hidden one is dropped and a new one is made.
		if (waitingDialog == null || !waitingDialog.isShowing()) {
			waitingDialog = new ProgressDialog(this);
			waitingDialog.setMessage(getString(R.string.hint_waiting_dialog));
			waitingDialog.show();
		}
	}

	/**
	 * 隐藏等候对话框
	 */
	public void hideWaitingDialog() {
		// Safe to call repeatedly, since the field is nulled after the first dismiss.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	// 显示主题操作选项
	void showSubjectMoreDialog(final Subject subject) {
		// A new dialog is built on each call unless one is already showing, so it always refers to
		// the subject just tapped.
		if (subjectMoreDialog == null || !subjectMoreDialog.isShowing()) {
			if (subjectMoreDialog != null) {
				subjectMoreDialog = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_subj_more, null);

			final View.OnClickListener listener = new ProgramSubjectMenuListener(ProgramDtlAct.this, subject);
			Button collectionBtn = (Button) view.findViewById(R.id.dialog_subj_more_collection_btn);
			Button shareBtn = (Button) view.findViewById(R.id.dialog_subj_more_share_btn);
			Button deleteBtn = (Button) view.findViewById(R.id.dialog_subj_more_delete_btn);
			Button cancelBtn = (Button) view.findViewById(R.id.dialog_subj_more_cancel_btn);
			View divider_0 = view.findViewById(R.id.dialog_subj_more_0_divider);
			View divider_1 = view.findViewById(R.id.dialog_subj_more_1_divider);

			collectionBtn.setOnClickListener(listener);
			shareBtn.setOnClickListener(listener);
			deleteBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);

			// Outside edit mode the delete button and the divider above it are hidden, leaving
			// collect, share and cancel.
			if (!editMode) {
				divider_1.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			}

			builder.setView(view);
			subjectMoreDialog = builder.create();

			// Transparent window background, so only the inflated layout's own styling is seen.
			subjectMoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			subjectMoreDialog.show();

		}
	}

	/**
	 * 显示创建主题选择框
	 */
	public void showCreateSubjectDialog() {
		// Built like the subject dialog; its listener opens the local record screen or audio
		// selection.
		if (createSubjectDialog == null || !createSubjectDialog.isShowing()) {
			if (createSubjectDialog != null) {
				createSubjectDialog = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_create_subj,
					null);

			// The listener holds this activity and reaches openLocalRecord and openAudioSelect,
			// which are package-private for that reason.
			final View.OnClickListener listener = new ProgramCreateSubjectListener(ProgramDtlAct.this);
			Button selectRecordBtn = (Button) view.findViewById(R.id.dialog_create_subj_select_record_btn);
			Button selectAudioBtn = (Button) view.findViewById(R.id.dialog_create_subj_select_audio_btn);
			Button cancelBtn = (Button) view.findViewById(R.id.dialog_create_subj_cancel_btn);
			View divider_0 = view.findViewById(R.id.dialog_create_subj_0_divider);

			selectRecordBtn.setOnClickListener(listener);
			selectAudioBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);

			builder.setView(view);
			createSubjectDialog = builder.create();

			createSubjectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			createSubjectDialog.show();

		}

	}

	/**
	 * 隐藏创建主题选择框
	 */
	public void hideCreateSubjectDialog() {
		// Nulls the reference so the next showCreateSubjectDialog builds a fresh dialog.
		if (createSubjectDialog != null) {
			createSubjectDialog.dismiss();
			createSubjectDialog = null;
		}
	}

	/**
	 * 响应数据返回方法
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so data is read only after RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			// Matches the request code used in openAudioSelect.
			case 50:
				String path = data.getStringExtra("audio_path");
				LogUtil.logObjectInfo(this, path);
				Intent intent =new Intent(context,EditSubjAct.class);
				intent.putExtra("AUDIO_PATH", path);
				// The program id is cast from long to int and sent under the key PROGROM_ID, which
				// is the key EditSubjAct reads.
				intent.putExtra("PROGROM_ID", (int)currentProgram.getProgram_id());
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

}
