/*
 * Shows the detail page of one program subject: a pull-to-refresh comment list whose header holds
 * the cover, program info, a subscribe toggle, praiser avatars and an audio controller. onCreate
 * takes the subject and program from the intent, showing them directly when complete or requesting
 * them. Every asynchronous result comes back through onSuccess or onError, which dispatch on the
 * REQUEST_ codes. onResume registers the page as player and subject listener, redraws cached data
 * and reloads the first comment page. Player callbacks and controller buttons consult
 * isCurrentSubject, so progress and controls act only when the shared player holds this page's
 * subject.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.CommentAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Comment;
import com.renvono.upfm.model.CommentPage;
import com.renvono.upfm.model.PraiseList;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.player.SubjectListener;
import com.renvono.upfm.service.PlayMode;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.CommentApi;
import com.renvono.upfm.service2.HxMessageManager;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.AudioController;
import com.renvono.upfm.widget.AudioControlListener;
import com.renvono.upfm.widget.RoundImageView;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目主题的详情页面
 *
 */
public class SubjectDtlAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PlayerListener, SubjectListener, ResponseCallback, AudioControlListener, OnRefreshListener {

	private TopBar topBar;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private AudioController audioController;
	EditText commentInput;
	private Button sendButton;

	/**
	 * Start as intent extras, then are overwritten by showSubject, showProgram or the subject's
	 * own ids; every load, post and isCurrentSubject check uses them as keys.
	 */
	private long programId, subjectId;
	private ProgramDetail program;
	private Subject subject;
	private ProgressDialog progressDialog;

	private View headerView;
	private ImageView coverImage;
	private ImageView programIconImage;
	private ImageView praiseImage;
	private TextView programNameText;
	private TextView userNameText;
	private TextView praiseCountText;
	private TextView subscribeText;
	private ImageView subscribeImage;
	private RelativeLayout praiseListLayout;

	private List<Comment> comments;
	private CommentAdapter commentAdapter;

	private PlayerHandler playerHandler;
	/**
	 * Null or blank means the next post is a top-level comment; set only by setReplyTarget from a
	 * tapped row.
	 */
	String replyUserId;;
	/**
	 * -1 marks "no reply target"; the same -1 is sent as the parent id for a top-level comment.
	 */
	private long replyCommentId = -1;
	/**
	 * True from the moment a post is issued until onSuccess or onError sees REQUEST_POST_COMMENT.
	 */
	private boolean posting = false;
	PlayerBinder audioService;
	UpApplication app;
	private Storage prefs;

	/**
	 * Built in onCreate; the three differ only in their placeholder drawable.
	 */
	private DisplayImageOptions coverOptions, largeCoverOptions, avatarOptions;

	/**
	 * Passed with each request and handed back to onSuccess and onError, which switch on them, so
	 * each value must stay distinct.
	 */
	private final int REQUEST_PROGRAM = 40;
	private final int REQUEST_SUBJECT = 41;
	private final int REQUEST_PRAISES = 42;
	private final int REQUEST_COMMENTS_REFRESH = 43;
	private final int REQUEST_COMMENTS_MORE = 44;
	private final int REQUEST_POST_COMMENT = 50;

	/**
	 * Stores the ids that sendComment reads to choose a reply over a top-level comment; the hint
	 * shows whom the reply targets.
	 */
	private void setReplyTarget(long replyCommentId, String replyUserId, String replyUserNickname) {
		this.replyCommentId = replyCommentId;
		this.replyUserId = replyUserId;

		commentInput.setHint(getString(R.string.subject_dtl_comment_hint_reply) + " " + replyUserNickname + ":");
	}

	/**
	 * Runs after every post result and in onResume, so the typed text and any reply target are
	 * dropped at those points.
	 */
	final void resetReplyTarget() {
		replyCommentId = -1;
		replyUserId = null;

		commentInput.setText(null);
		commentInput.setHint(getString(R.string.subject_dtl_comment_hint_input));
	}

	/**
	 * initHeaderView must run before setupAudioController, because audioController is found in the
	 * header layout and is null until then.
	 */
	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_subject_dtl_topbar);
		pullListView = (PullToRefreshListView) findViewById(R.id.act_subject_dtl_1st_lv);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(this);
		commentInput = (EditText) findViewById(R.id.act_subject_dtl_comment_et);
		sendButton = (Button) findViewById(R.id.act_subject_dtl_send_btn);
		sendButton.setOnClickListener(this);
		if (openCommentOnStart) {
			// Only when the page was opened with the EDIT_COMMENT extra; the 500 ms delay lets the
			// layout settle before the task runs.
			commentInput.postDelayed(new SubjectDtlKeyboardRunnable(this), 500L);
		}
		initTopBar();
		initHeaderView();
		setupAudioController();
	}

	/**
	 * Read by initViews, so onCreate must set it from the intent before calling initViews.
	 */
	private boolean openCommentOnStart = false;

	/**
	 * The play mode is stored as the enum constant's name, defaulting to LIST_CYCLE;
	 * PlayMode.valueOf throws IllegalArgumentException for a string that matches no constant.
	 */
	private void setupAudioController() {
		audioController.setEventListener(this);
		if (prefs == null)
			prefs = app.getStorage();
		String modeString = prefs.getString(Constant.SP_KEY_AUDIO_PLAY_MODE, PlayMode.LIST_CYCLE.toString());
		audioController.setStateButton(PlayMode.valueOf(modeString));
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setEventListener(new SubjectDtlBarListener(this));
	}

	/**
	 * The header is inflated with no parent and added before setAdapter, which older platform
	 * versions require for header views. The comments list is shared with the adapter, so
	 * showComments mutates it in place and then notifies.
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.view_subjdtl_list_header, null);
		this.audioController = (AudioController) headerView.findViewById(R.id.view_subjdtl_list_header_audio_controller);
		this.coverImage = (ImageView) headerView.findViewById(R.id.view_subjdtl_list_header_audio_cover_img);
		this.programIconImage = (ImageView) headerView.findViewById(R.id.view_subjdtl_list_header_prog_icon_img);
		this.praiseImage = (ImageView) headerView.findViewById(R.id.view_subjdtl_list_header_praise_img);
		this.programNameText = (TextView) headerView.findViewById(R.id.view_subjdtl_list_header_prog_name_tv);
		this.userNameText = (TextView) headerView.findViewById(R.id.view_subjdtl_list_header_user_tv);
		this.praiseCountText = (TextView) headerView.findViewById(R.id.view_subjdtl_list_header_praise_count_tv);
		this.subscribeText = (TextView) headerView.findViewById(R.id.view_subjdtl_list_header_subcrip_tv);
		this.subscribeImage = (ImageView) headerView.findViewById(R.id.view_subjdtl_list_header_subcrip_img);
		this.subscribeRow = (TableRow) headerView.findViewById(R.id.view_subjdtl_list_header_subcrip_btn_tr);
		praiseListLayout = (RelativeLayout) headerView.findViewById(R.id.view_subjdtl_list_header_rarrow_rl);

		// Index i of praiseAvatars pairs with index i of praiseAvatarIds, both of length five.
		for (int i = 0; i < praiseAvatars.length; i++) {
			praiseAvatars[i] = (RoundImageView) headerView.findViewById(praiseAvatarIds[i]);
		}
		listView.addHeaderView(headerView);
		comments = new ArrayList<Comment>();
		commentAdapter = new CommentAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Also sets programId from prog, so later requests use the shown program's id.
	 */
	private void showProgram(ProgramDetail prog) {
		this.program = prog;
		programId = prog.getProgram_id();
		ImageLoader.getInstance().displayImage(prog.getProgram_icon(), programIconImage, coverOptions);
		programNameText.setText(prog.getProgram_name());
		// Uses the field, which was assigned from prog above.
		userNameText.setText(getString(R.string.label_prog_dj) + program.getUser_name());

		// Taps on the subscribe row and the praiser row do nothing until a program has been shown
		// once.
		subscribeRow.setOnClickListener(this);
		praiseListLayout.setOnClickListener(this);

		if (programManager.isSubscribed(prog.getProgram_id())) {
			setSubscribed(true);
		} else {
			setSubscribed(false);
		}
	}

	/**
	 * The label set here is also the state: onClick compares subscribeText with
	 * label_prog_subcrip_1 to decide whether to subscribe or unsubscribe.
	 */
	private void setSubscribed(boolean isSubscribed) {
		if (isSubscribed) {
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
	 * Updates subjectId too, which changes what isCurrentSubject compares against; the praise
	 * icons reflect subjectManager's local praised state.
	 */
	private void showSubject(Subject subject) {
		this.subject = subject;
		subjectId = subject.getSubject_id();
		ImageLoader.getInstance().displayImage(subject.getSubject_cover(), coverImage, largeCoverOptions);
		topBar.setTitle(subject.getSubject_title());
		praiseCountText.setText(String.valueOf(this.subject.getSubject_praise()));

		if (subjectManager.isPraised(subject.getSubject_id())) {
			audioController.setPraiseImgBtn(R.drawable.audio_controller_praise_1);
			praiseImage.setImageResource(R.drawable.subj_item_heart);
		} else {
			audioController.setPraiseImgBtn(R.drawable.audio_controller_praise);
			praiseImage.setImageResource(R.drawable.subj_item_heart_gray);
		}
	}

	/**
	 * Five slots, matching the five ids below and the page size of five passed to
	 * loadPraisedSubjects.
	 */
	private RoundImageView[] praiseAvatars = new RoundImageView[5];
	private TableRow subscribeRow;
	private int[] praiseAvatarIds = { R.id.view_subjdtl_list_header_praise_1_avatar_rimg,
			R.id.view_subjdtl_list_header_praise_2_avatar_rimg, R.id.view_subjdtl_list_header_praise_3_avatar_rimg,
			R.id.view_subjdtl_list_header_praise_4_avatar_rimg, R.id.view_subjdtl_list_header_praise_5_avatar_rimg, };

	/**
	 * For example, three praisers make slots 0 to 2 visible with avatars and click listeners,
	 * while slots 3 and 4 turn INVISIBLE and keep their space. Beyond five, only the first five
	 * are used; null or empty hides the whole row.
	 */
	private void showPraisers(List<UserInfo> praises) {
		if (praises != null && praises.size() > 0) {
			praiseListLayout.setVisibility(ListView.VISIBLE);
			int count = praises.size();
			for (int i = 0; i < 5; i++) {
				if (i < count) {
					praiseAvatars[i].setVisibility(ListView.VISIBLE);
					UserInfo userInfo = praises.get(i);
					ImageLoader.getInstance().displayImage(userInfo.getUser_icon(), praiseAvatars[i], avatarOptions);
					praiseAvatars[i].setOnClickListener(new SubjectDtlUserClickListener(this, userInfo));
				} else {
					praiseAvatars[i].setVisibility(ListView.INVISIBLE);
				}
			}
		} else {
			praiseListLayout.setVisibility(ListView.INVISIBLE);
		}
	}

	/**
	 * A refresh replaces the list; otherwise the page is appended after the rows already shown.
	 */
	private void showComments(List<Comment> comments, boolean isRefresh) {
		if (isRefresh) {
			this.comments.clear();
		}
		this.comments.addAll(comments);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * False when the player has no current subject, or when the page was opened without one and
	 * never took the player.
	 */
	final boolean isCurrentSubject() {
		Subject subject = audioService == null ? null : audioService.getCurrentSubject();
		return subject != null && this.subjectId == subject.getSubject_id();
	}

	final void openUserHomePage(String userId) {
		Intent intent = new Intent(this, UserHomePage.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	/**
	 * Shows a one-button dialog whose dismissal is handled by SubjectDtlDismissListener.
	 */
	private void showLoadError(String errmsg) {
		showSingleButtonDialog(errmsg, new SubjectDtlDismissListener(this));
	}

	/**
	 * Focus is cleared before the soft keyboard is hidden, using the input's window token.
	 */
	private void hideKeyboard() {
		commentInput.clearFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				commentInput.getWindowToken(), 0);
	}

	final void showKeyboard() {
		commentInput.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
	}

	private void promptLogin() {
		showDialog(getString(R.string.hint_ques_login_or_register),
				getString(R.string.hint_anonymous_login_for_more_function), new SubjectDtlExitListener(this));
	}

	private UserApi userManager;
	private ProgramManager programManager;
	private SubjectManager subjectManager;
	private CommentApi commentManager;

	/**
	 * The waiting dialog closes for any request, and posting is cleared before the response is
	 * checked, so a rejected post still unlocks the send button.
	 */
	@Override
	public void onSuccess(Object result, int requestCode) {
		dismissWaitingDialog();
		if (requestCode == REQUEST_POST_COMMENT) {
			posting = false;
			resetReplyTarget();
		}

		// A null response and a nonzero code are handled alike with a toast; the server message is
		// used unless blank.
		ApiResponse response = (ApiResponse) result;
		if (response == null) {
			String errmsg = getString(R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + errmsg);
			showToast(errmsg);
		} else if (response.getCode() != 0) {
			String errmsg = response.getMsg();
			if (StringUtils.isBlank(errmsg))
				errmsg = getString(R.string.hint_error_unknow);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + errmsg);
			showToast(errmsg);
		} else {
			switch (requestCode) {
			case REQUEST_POST_COMMENT:
				showToast(getString(R.string.hint_comment_post_succeed));
				// After a successful post the first page is reloaded as a refresh, replacing the
				// list so the new comment appears.
				commentManager.loadComments(programId, subjectId, 0, REQUEST_COMMENTS_REFRESH, this);
				break;

			case REQUEST_SUBJECT:
				Subject mSubject = (Subject) response.getContent();
				if (mSubject == null) {
					String errmsg = getString(R.string.hint_error_unknow) + "请求返回主题详情数据有误";
					LogUtil.logInfo(getLocalClassName(), "请求返回主题详情数据有误");
					showLoadError(errmsg);
				} else {
					showSubject(mSubject);
				}
				break;

			case REQUEST_PROGRAM:
				ProgramDetail mProgram = (ProgramDetail) response.getContent();
				if (mProgram == null) {
					String errmsg = getString(R.string.hint_error_unknow) + "请求返回节目数据有误";
					LogUtil.logInfo(getLocalClassName(), "请求返回节目数据有误");
					showToast(errmsg);
				} else {
					// The requested programId is written into the result so the id the page uses
					// stays the one it asked for.
					mProgram.setProgram_id(programId);
					showProgram(mProgram);
				}
				break;

			case REQUEST_PRAISES:
				PraiseList praiseList = (PraiseList) response.getContent();
				if (praiseList == null) {
					String errmsg = getString(R.string.hint_error_unknow) + "请求返回主题详情数据有误";
					LogUtil.logInfo(getLocalClassName(), "请求返回主题详情数据有误");
					showLoadError(errmsg);
				} else {
					showPraisers(praiseList.getPraises());
				}
				break;

			case REQUEST_COMMENTS_REFRESH:
			case REQUEST_COMMENTS_MORE:
				// The pull-to-refresh spinner stops before the page is examined, so it ends even
				// on a null or empty page.
				pullListView.onRefreshComplete();

				CommentPage commentPage = (CommentPage) response.getContent();
				if (commentPage == null) {
					String errmsg = getString(R.string.hint_error_unknow) + "请求返回主题详情数据有误";
					LogUtil.logInfo(getLocalClassName(), "请求返回主题详情数据有误");
					showLoadError(errmsg);
				} else {
					List<Comment> data = commentPage.getComments();
					if (data != null && data.size() > 0) {
						if (requestCode == REQUEST_COMMENTS_MORE) {
							// A count not divisible by 10 is taken to mean the last page was
							// already short. With 23 comments shown the new rows are dropped and a
							// toast appears; with 20 (or 0) they are appended.
							if (comments.size() % 10 != 0) {
								showToast(getString(R.string.hint_comment_no_more_data));
							} else {
								showComments(data, false);
							}
						} else {
							showComments(data, true);
						}
					} else {
						// An empty page gives the same toast for a refresh too, and the list
						// already shown is left as it was.
						showToast(getString(R.string.hint_comment_no_more_data));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(Object result, int requestCode, int errorCode) {
		dismissWaitingDialog();
		showLoadError(getString(R.string.hint_error_net_unavailable));
		switch (requestCode) {
		case REQUEST_POST_COMMENT:
			showToast(getString(R.string.hint_comment_post_failed));
			posting = false;
			resetReplyTarget();
			break;

		case REQUEST_COMMENTS_REFRESH:
		case REQUEST_COMMENTS_MORE:
			pullListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * Calls while a dialog is showing do nothing, so the several requests that onCreate and
	 * onResume may start share one dialog, and the first result to arrive closes it.
	 */
	public void showWaitingDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	public void dismissWaitingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The keyboard hides even when the post is then refused for being a duplicate or blank.
	 */
	private void sendComment(String content) {
		hideKeyboard();
		// posting blocks a second submit until onSuccess or onError clears it.
		if (posting) {
			showToast(getString(R.string.subject_dtl_comment_hint_plz_wait));
			return;
		} else if (StringUtils.isBlank(content)) {
			showToast(getString(R.string.subject_dtl_comment_error_empty));
			return;
		}

		posting = true;
		showWaitingDialog();
		HxMessageManager hxManager = HxMessageManager.getInstance();
		// A reply notifies the replied-to user; a top-level comment notifies the program's owner
		// (no one while the program has not loaded). In both branches the notification is sent as
		// soon as the request is issued, without waiting for its result.
		if (!StringUtils.isBlank(replyUserId)) {
			// The long ids are narrowed to int for this call and for the notification.
			commentManager.discussComment(content, (int) subjectId, (int) replyCommentId, replyUserId,
					REQUEST_POST_COMMENT, this);
			hxManager.sendHxNotiMsg(replyUserId, 1, "在节目《" + subject.getSubject_title() + "》中回复了你。",
					(int) subjectId, (int) programId);
		} else {
			commentManager.discussComment(content, (int) subjectId, -1, null, REQUEST_POST_COMMENT, this);
			hxManager.sendHxNotiMsg(program == null ? null : program.getUser_id(), 1,
					"评论了您的节目：" + "《" + subject.getSubject_title() + "》", (int) subjectId, (int) programId);
		}
	}

	/**
	 * Start, resume and pause update the controls whatever subject is playing; only buffer and
	 * time updates check isCurrentSubject.
	 */
	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
		audioController.setPlayButton(true);
	}

	@Override
	public void onPlayResume() {
		LogUtil.logObjectInfo(this, "onPlayResume");
		topBar.setAudioPlaying(true);
		audioController.setPlayButton(true);
	}

	@Override
	public void onBufferUpdate(int percent) {
		if (isCurrentSubject()) {
			audioController.setBufferingProgress(percent);
		}
	}

	@Override
	public void onPlayPause() {
		LogUtil.logObjectInfo(this, "onPlayPause");
		topBar.setAudioPlaying(false);
		audioController.setPlayButton(false);
	}

	/**
	 * When the player holds another subject, the controller is reset to an empty "--:--" state.
	 */
	@Override
	public void onTimeUpdate(int progress, int duration) {
		if (!isCurrentSubject()) {
			audioController.hideProgress();
			audioController.setProgress(0);
			audioController.setTimeText("--:--");
			return;
		} else if (audioController.isSeeking()) {
			return;
		}
		// Brings the play buttons into line if a time update arrives while the top bar still shows
		// "not playing".
		if (!topBar.isAudioPlaying()) {
			topBar.setAudioPlaying(true);
			audioController.setPlayButton(true);
		}

		// Zero values or a subject still loading show the progress indicator instead of a time.
		if (progress <= 0 || duration <= 0 || audioService.isLoadingSubject()) {
			audioController.showProgress();
		} else {
			audioController.hideProgress();
			// Example: progress 125000 ms of 250000 ms gives 50 percent; 125 seconds becomes
			// minute 2, second 5, shown as "02:05". Minutes above 99 print all their digits.
			audioController.setProgress((int) (progress * 100f / duration));

			int second, minute;
			second = progress / 1000;
			minute = second / 60;
			second %= 60;

			String secondText = (second > 9 ? String.valueOf(second) : ("0" + second));
			String minuteText = (minute > 9 ? String.valueOf(minute) : ("0" + minute));
			audioController.setTimeText(minuteText + ":" + secondText);
		}
	}

	@Override
	public void onPlayStop(int state) {
		topBar.setAudioPlaying(false);
		audioController.setPlayButton(false);
		audioController.hideProgress();
		audioController.setProgress(0);
		audioController.setTimeText("--:--");
	}

	/**
	 * Whatever subject the player reports is shown here, so the page follows the player, subjectId
	 * included.
	 */
	@Override
	public void onSubjectLoaded(Subject subj) {
		if (subj != null) {
			showSubject(subj);
		}
	}

	@Override
	public void onClick(View v) {
		// All clicks are ignored until a subject is known.
		if (subject == null)
			return;

		switch (v.getId()) {
		case R.id.act_subject_dtl_send_btn:
			sendComment(commentInput.getText().toString());
			break;

		case R.id.view_subjdtl_list_header_subcrip_btn_tr:
			StatService.onEvent(this, "SUBJECT_DTL_ACT_SUBSCRIBE", "CLICK", 1);
			// The user id "anonymous" is treated as not logged in, and a login prompt appears
			// instead of subscribing.
			if (userManager.getUserId().equals("anonymous")) {
				promptLogin();
				return;
			}
			if (program != null) {
				// The label is flipped before orderProgram is called with 1 to subscribe or 0 to
				// unsubscribe, so the screen changes before the request completes.
				if (getString(R.string.label_prog_subcrip_1).equals(subscribeText.getText().toString())) {
					setSubscribed(true);
					programManager.orderProgram(program, 1);
				} else {
					setSubscribed(false);
					programManager.orderProgram(program, 0);
				}
			}
			break;

		case R.id.view_subjdtl_list_header_rarrow_rl:
			StatService.onEvent(this, "SUBJECT_DTL_ACT_MORE_PRAISE_USER", "CLICK", 1);
			Intent intent = new Intent(this, PraiseUserAct.class);
			intent.putExtra("subj_title", subject.getSubject_title());
			intent.putExtra("subj_id", subjectId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_subject_dtl);
		app = getUpApp();
		Intent intent = getIntent();

		// A caller may pass a full subject, just the two ids, or both; program data is optional.
		this.program = (ProgramDetail) intent.getSerializableExtra("PROGRAM");
		this.subject = (Subject) intent.getSerializableExtra("SUBJECT");
		this.programId = intent.getLongExtra("PROGRAM_ID", 0);
		this.subjectId = intent.getLongExtra("SUBJECT_ID", 0);
		this.openCommentOnStart = intent.getBooleanExtra("EDIT_COMMENT", false);

		// Without a subject and both ids the page only shows an error, and the managers and
		// playerHandler stay null, which is why onResume repeats this test.
		if (subject == null && (programId <= 0 || subjectId <= 0)) {
			showLoadError(getString(R.string.hint_error_subj_not_found));
			setBackKeyListener(new SubjectDtlBackCallback(this));
			return;
		}

		playerHandler = app.getPlayerHandler();
		userManager = UserApi.getInstance();
		programManager = ProgramManager.getInstance();
		subjectManager = SubjectManager.getInstance();
		commentManager = CommentApi.getInstance();

		this.audioService = app.getPlayerBinder();
		this.coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default_small)
				.showImageForEmptyUri(R.drawable.cover_default_small).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		this.largeCoverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default_large)
				.showImageForEmptyUri(R.drawable.cover_default_large).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		this.avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

		initViews();
		// A subject without a cover is treated as incomplete and fetched; a complete one supplies
		// the subjectId and programId used by the requests below.
		if (subject == null || StringUtils.isBlank(subject.getSubject_cover())) {
			showWaitingDialog();
			subjectManager.loadSubjectDetail(subjectId, REQUEST_SUBJECT, this);
		} else {
			this.subjectId = subject.getSubject_id();
			this.programId = subject.getProgram_id();
			showSubject(subject);
		}
		// The program is fetched by programId, which by this point may come from the subject
		// rather than the extras.
		if (program == null || StringUtils.isBlank(program.getProgram_cover())) {
			showWaitingDialog();
			programManager.loadProgramDetail(programId, REQUEST_PROGRAM, this);
		} else {
			showProgram(program);
		}
		// Only the first five praisers are requested, one per avatar slot.
		subjectManager.loadPraisedSubjects(subjectId, 0, 5, REQUEST_PRAISES, this);
		setBackKeyListener(new SubjectDtlBackCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same check as onCreate's early return. When it fails, playerHandler and the other fields
		// were never set, so nothing below may run.
		if (!(subject != null || (programId > 0 && subjectId > 0)))
			return;
		playerHandler.setPlayerListener(this);
		playerHandler.setSubjectListener(this);

		if (program != null) {
			showProgram(program);
		}
		if (subject != null) {
			showSubject(subject);
		}
		// The top bar reflects any playback, while the controller button changes only for this
		// page's subject.
		if (audioService != null && audioService.isPlaying()) {
			topBar.setAudioPlaying(true);
			if (isCurrentSubject()) {
				audioController.setPlayButton(true);
			}
		} else {
			topBar.setAudioPlaying(false);
			if (isCurrentSubject()) {
				audioController.setPlayButton(false);
			}
		}

		// The first comment page reloads on every resume, replacing the list shown.
		showWaitingDialog();
		commentManager.loadComments(programId, subjectId, 0, REQUEST_COMMENTS_REFRESH, this);
		resetReplyTarget();
	}

	@Override
	protected void onPause() {
		// Only the player listener is removed here; the subject listener stays registered.
		super.onPause();
		if (playerHandler != null)
			playerHandler.setPlayerListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback of this subject stops if it was left paused when the page closes; a subject
		// that is still playing keeps playing.
		if (isCurrentSubject() && audioService.isPaused()) {
			LogUtil.logObjectInfo(this, "onDestroy:controlBinder.stop()");
			audioService.stop();
		}
	}

	@Override
	public void onShareBtnClick(View v) {
		subjectManager.shareSubject(this, subject, null, null);
	}

	@Override
	public void onPraiseBtnClick(View v) {
		if (userManager.getUserId().equals("anonymous")) {
			promptLogin();
			return;
		}
		// The praised icons are set right after updatePraise whatever its outcome; the count text
		// is not changed here.
		subjectManager.updatePraise(subject);
		audioController.setPraiseImgBtn(R.drawable.audio_controller_praise_1);
		praiseImage.setImageResource(R.drawable.subj_item_heart);
	}

	@Override
	public void onPlayBtnClick(View v) {
		// Another subject (or none) in the player: any playback stops and this subject starts. The
		// same subject toggles between pause and resume, or plays from the start if stopped.
		if (!isCurrentSubject()) {
			if (audioService != null && subject != null) {
				if (audioService.isPlaying()) {
					audioService.stop();
				}
				audioService.play(program, subject);
				audioController.setPlayButton(true);
				audioController.showProgress();
			}
			return;
		}
		if (audioService != null && subject != null) {
			if (audioService.isPlaying()) {
				audioService.pause();
				audioController.setPlayButton(false);
				topBar.setAudioPlaying(false);
			} else {
				if (audioService.isPaused()) {
					audioService.resume();
				} else {
					audioService.play(program, subject);
				}
				audioController.setPlayButton(true);
				topBar.setAudioPlaying(true);
				audioController.showProgress();
			}
		}
	}

	@Override
	public void onPreBtnClick(View v) {
		if (isCurrentSubject()) {
			// Ignored while the player is loading a subject; the neighbour is chosen from this
			// subject's index within the program.
			if (audioService != null && !audioService.isLoadingSubject()) {
				audioService.playPrevious(program, subject.getSubject_index());
				audioController.showProgress();
			} else {
				LogUtil.logObjectError(this, "稍安毋躁,正在获取音频");
			}
		}
	}

	@Override
	public void onNextBtnClick(View v) {
		if (isCurrentSubject()) {
			if (audioService != null && !audioService.isLoadingSubject()) {
				audioService.playNext(program, subject.getSubject_index());
				audioController.showProgress();
			} else {
				LogUtil.logObjectError(this, "稍安毋躁,正在获取音频");
			}
		}
	}

	@Override
	public void onProgressChanged(View v, int progress) {
		// Seeking is allowed only while this subject is playing or paused; the controller's
		// progress value goes to seekTo as received.
		if (isCurrentSubject() && (audioService.isPlaying() || audioService.isPaused())) {
			audioService.seekTo(progress);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase parent) {
		// The count of comments already shown is the offset, so with 20 loaded the next request
		// starts at 20.
		commentManager.loadComments(programId, subjectId, comments.size(), REQUEST_COMMENTS_MORE, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first two list positions are header views, not comments
		if (position < 2 || position - 2 >= comments.size()) {
			// Positions past the end of the list are also ignored.
			return;
		}
		Comment comment = comments.get(position - 2);
		// Tapping a comment makes its author the reply target and opens the keyboard.
		setReplyTarget(comment.getComment_id(), comment.getUser_id(), comment.getUser_name());
		showKeyboard();
	}

}
