/*
 * Collects the text of a comment and posts it through the UpBusComment singleton, then closes on
 * success. The subject ID and parent comment ID come from the launching intent and go unchanged to
 * postComment, together with REQ_CODE_POST_COMMENT and this activity as listener, so the outcome
 * returns through onHttpResponse or onHttpResponseWithError. Blank text and failed requests leave
 * the screen open with what was typed. The soft keyboard is raised shortly after the views are set
 * up and hidden before each exit and each post.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.bus.UpBusComment;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论编辑界面
 */
public class EditCommentAct extends BaseActivity implements View.OnClickListener,
		UpHttpRespListener {

	/** 评论所属主题ID */
	public static String KEY_SUBJECT_ID = "subject_id";

	/** 父评论ID */
	public static String KEY_COMMENT_ID = "comment_id";

	/**
	 * Request ID sent with the post and matched again in onHttpResponse to recognise its reply; a
	 * successful reply with any other ID is ignored.
	 */
	private final int REQ_CODE_POST_COMMENT = 50;

	private ImageButton backImgBtn;

	private RelativeLayout completeBtnRl;

	private EditText contentEt;

	private UpBusComment busComment;

	private ProgressDialog progressDialog;

	private Intent parentIntent;

	private int commentId;

	private int subjId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_comment);

		busComment = UpBusComment.getInstance();
		parentIntent = getIntent();
		// A missing parent comment extra yields -1 and a missing subject extra yields 0; both are
		// passed to postComment as they are.
		commentId = parentIntent.getIntExtra(KEY_COMMENT_ID, -1);
		subjId = parentIntent.getIntExtra(KEY_SUBJECT_ID, 0);

		initView();
		// The hardware back key takes the same path as the top-bar back button: keyboard down,
		// then finish.
		setBackKeyListener(new ActionCallback() {

			@Override
			public void onAction() {
				hideSoftInput();
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void initView() {
		backImgBtn = (ImageButton) findViewById(R.id.act_edit_comment_topbar_back_btn);
		completeBtnRl = (RelativeLayout) findViewById(R.id.act_edit_comment_topbar_ok_btn_rl);

		contentEt = (EditText) findViewById(R.id.act_edit_comment_content_et);

		backImgBtn.setOnClickListener(this);
		completeBtnRl.setOnClickListener(this);

		// The keyboard is requested 500 ms after setup, once the layout is on screen. The task
		// runs on the Timer's own thread, not the UI thread, and ends that thread when done.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) contentEt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEt, 0);
				timer.cancel();
			}
		};
		timer.schedule(task, 500);
	}

	private void hideSoftInput() {
		contentEt.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
	}

	/**
	 * A new dialog is built only when none exists or the current one is no longer showing, so
	 * repeated calls while one is visible add no second dialog.
	 */
	public void showWaitingDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	/**
	 * Nulling the field after dismiss makes the next showWaitingDialog build a fresh dialog; with
	 * no dialog this does nothing.
	 */
	public void hideWaitingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showErrorDialog(String errorInfo) {
		showSingleButtonDialog(errorInfo, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_edit_comment_topbar_back_btn:
			hideSoftInput();
			finish();
			break;
		case R.id.act_edit_comment_topbar_ok_btn_rl:
			hideSoftInput();
			String content = contentEt.getText().toString();
			// Text that StringUtils.isBlank rejects is not sent; a toast explains and the screen
			// stays open.
			if (StringUtils.isBlank(content)) {
				showToast("评论内容不能为空");
				break;
			}
			busComment.postComment(content, subjId, commentId,
					REQ_CODE_POST_COMMENT, this);
			break;
		}
	}

	/**
	 * The result is read as an ApiResponse: null means no usable reply, a non-zero code is a
	 * server error shown with its message or a generic fallback, and code 0 is success.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(Object result, int requestId) {
		hideWaitingDialog();
		ApiResponse<Object> upResult = (ApiResponse<Object>) result;
		if (upResult == null) {
			LogUtil.logObjectError(this, "request code = " + requestId
					+ ":请求返回的数据为空,可能是服务器出问题了");
			showToast("请求返回的数据为空,可能是服务器出问题了");
		} else if (upResult.getCode() != 0) {
			String errStr = upResult.getMsg();
			if (StringUtils.isBlank(errStr)) {
				errStr = getResources().getString(R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = " + requestId + ":" + errStr);
			showToast(errStr);
		} else {
			switch (requestId) {
			case REQ_CODE_POST_COMMENT:
				showToast(getResources().getString(
						R.string.hint_comment_post_succeed));
				// Only a successful post closes the screen; every failure path keeps the typed
				// text for another try.
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Transport failures ignore errCode and result and always show the same network-unavailable
	 * dialog.
	 */
	@Override
	public void onHttpResponseWithError(Object result, int requestId,
			int errCode) {
		hideWaitingDialog();
		showErrorDialog(getResources().getString(
				R.string.hint_error_net_unavailable));
	}
}
