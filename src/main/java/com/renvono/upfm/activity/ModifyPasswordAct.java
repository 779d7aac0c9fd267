/*
 * Resets a password with an SMS code. The user enters a mobile number, which is prefilled and
 * locked when the starting intent carries "mobile_num", requests a code, then submits the code
 * with a new password. Requesting a code starts a 60-second countdown on a java.util.Timer, using
 * a ModifyPasswordCountdownTask and a ModifyPasswordHandler that are both built with this
 * activity; tickCountdown then steps the code button down until it resets. UserApi answers under
 * request code 23 for the SMS and 24 for the change, and a successful change opens EntryAct and
 * closes this screen.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPasswordAct extends BaseActivity implements TextWatcher,
		View.OnClickListener, ResponseCallback {
	private TopBar topBar;
	private EditText mobileInput;
	private EditText authCodeInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private TextView authCodeButton;
	private Button submitButton;
	private ProgressDialog progressDialog;

    private final UserApi userManager = UserApi.getInstance();
	
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	/**
	 * Seconds left before a code can be requested again; 0 means no countdown is running.
	 */
	private int countdownSeconds = 0;
	final ModifyPasswordHandler countdownHandler = new ModifyPasswordHandler(this);
	/**
	 * Set by the first code request, so the idle button then reads "get again" instead of "get
	 * code".
	 */
	private boolean authCodeSent = false;
	
	private String mobileNum;

	/**
	 * 更新获取验证码按钮的背景和信息
	 * @param seconds 要显示的时间，小于等于0时刷新按钮状态为未显示时间时的状态
	 */
	private void updateAuthCodeButton(int seconds) {
		// Has three states. A positive count makes the button gray and unclickable with the
		// seconds appended. Otherwise it is black and clickable, labelled for a repeat request if
		// a code was already sent and for a first request if not.
		if (seconds > 0) {
			authCodeButton.setClickable(false);
			Resources res = getResources();
			authCodeButton.setTextColor(res.getColor(R.color.label_gray));
			authCodeButton.setText(getString(R.string.label_get_auth_code_again)
							+ "(" + seconds + ")");
		} else if (authCodeSent) {
			authCodeButton.setClickable(true);
			Resources res = getResources();
			authCodeButton.setTextColor(res.getColor(R.color.label_black));
			authCodeButton.setText(getString(R.string.label_get_auth_code_again));	
		} else {
			authCodeButton.setClickable(true);
			Resources res = getResources();
			authCodeButton.setTextColor(res.getColor(R.color.label_black));
			authCodeButton.setText(getString(R.string.label_get_auth_code));	
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_modify_psw_topbar);
		initTopBar();
		mobileInput = (EditText) findViewById(R.id.act_modify_psw_mbphone_num_et);
		// A number passed in by the caller cannot be edited, so the reset applies to that number
		// only.
		if (!StringUtils.isBlank(mobileNum)) {
			mobileInput.setText(mobileNum);
			mobileInput.setEnabled(false);
		}
		
		authCodeInput = (EditText) findViewById(R.id.act_modify_psw_auth_code_et);
		// Only the code and the two password fields have watchers. Edits to the mobile field alone
		// are picked up at the next change to one of these fields or on resume.
		authCodeInput.addTextChangedListener(this);
		newPasswordInput = (EditText) findViewById(R.id.act_modify_psw_new_psw_et);
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput = (EditText) findViewById(R.id.act_modify_psw_confirm_psw_et);
		confirmPasswordInput.addTextChangedListener(this);

		authCodeButton = (TextView) findViewById(R.id.act_modify_psw_get_again_btn_tv);
		updateAuthCodeButton(0);
		authCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.act_modify_psw_ok_btn);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 请求短信
	 * @param mobile 手机号
	 */
	private void requestAuthCode(String mobile) {
		// An invalid number only shows a toast. A valid one sets the count to 60 and shows it,
		// which also makes the button unclickable so no second countdown can start, then starts
		// the timer and sends the SMS request.
		if (!StringUtils.isPhoneNumber(mobile)) {
			showToast(getString(R.string.register_error_mobile_num));
		} else {
			LogUtil.logObjectInfo(this, "重新获取验证码按钮");
			authCodeSent = true;
			countdownSeconds = 60;
			updateAuthCodeButton(countdownSeconds);
			startCountdown();
			userManager.sendPasswordSms(mobile, 23, this);
		}
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
        topBar.setAudioBtnVisible(false);
        topBar.setTitleTvVisible(true);
		topBar.setTitle(getString(R.string.modify_psw_title));
		topBar.setEventListener(new ModifyPasswordTopBarListener(this));
	}
	
	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// The timer and task are reused while non-null. stopCountdown nulls both, so a countdown
		// after a reset gets new objects; a cancelled Timer or TimerTask cannot be scheduled
		// again.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new ModifyPasswordCountdownTask(this);
		}
		if (countdownTimer != null && countdownTask != null) {
			// First run after one second, then once every second.
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}

	/**
	 * 结束倒计时
	 */
	private void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	
	/**
	 * 重置倒计时时间
	 */
	private void resetCountdown() {
		countdownSeconds = 0;
		stopCountdown();
	}

	/**
	 * 检查要提交的数据，设置提交按钮是否可用
	 */
	private void updateSubmitButton() {
		String mobile = mobileInput.getText().toString();
		String code = authCodeInput.getText().toString();
		String newPsw = newPasswordInput.getText().toString();
		String confirmPsw = confirmPasswordInput.getText().toString();

		// Submit needs a valid phone number, a non-blank code, a password that
		// StringUtils.isValidPassword accepts and an exact match with the confirmation.
		if (!StringUtils.isPhoneNumber(mobile) || StringUtils.isBlank(code)
				|| !StringUtils.isValidPassword(newPsw)
				|| !newPsw.equals(confirmPsw)) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Each call with a positive count shows that number, then decrements it. After a request for
	 * 60, successive calls show 60, 59 and so on down to 1, and the next call, at 0, stops the
	 * timer and restores the button.
	 */
	final void tickCountdown() {
		if (countdownSeconds <= 0) {
			resetCountdown();
			updateAuthCodeButton(0);
		} else {
			updateAuthCodeButton(countdownSeconds);
			countdownSeconds--;
		}
	}

	/**
	 * 关闭提示对话框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onSuccess(Object data, int reqCode) {
		// Failures are reported by toast: a null response shows the empty-response text, and a
		// non-zero code shows the server message, or a generic unknown-error text when that
		// message is blank.
		dismissProgressDialog();
		ApiResponse resp = (ApiResponse) data;

		if (resp == null) {
			String msg = getString(R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = "
					+ reqCode + ":" + msg);
			showToast(msg);
			return;
		}

		if (resp.getCode() != 0) {
			String msg = resp.getMsg();
			if (StringUtils.isBlank(msg)) {
				msg = getString(R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = "
					+ reqCode + ":" + msg);
			showToast(msg);
			return;
		}

		switch (reqCode) {
		case 23:
			showToast(getString(R.string.register_hint_auth_code_sent));
			break;
		case 24:
			// Shows the server's message, then EntryAct replaces this screen.
			showToast(resp.getMsg());
			Intent intent = new Intent(ModifyPasswordAct.this, EntryAct.class);
			startActivity(intent);
			finish();
		    break;
		}
	}

	@Override
	public void onError(Object data, int reqCode, int errorCode) {
		showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new ModifyPasswordDismissListener(this));
		dismissProgressDialog();
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_modify_psw_get_again_btn_tv:
			// 请求验证码
			requestAuthCode(mobileInput.getText().toString());
			break;
		case R.id.act_modify_psw_ok_btn:
			// 完成提交
			String mobileNum = mobileInput.getText().toString();
			String authCode = authCodeInput.getText().toString();
			String newPassword = newPasswordInput.getText().toString();
	        // There is no client check here, since the button is only enabled after
	        // updateSubmitButton passes.
	        userManager.modifyPassword(mobileNum, newPassword, authCode, 24, this);
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_psw);
        mobileNum = getIntent().getStringExtra("mobile_num");
        LogUtil.logObjectError(this, "dadadadaddamobileNum = " + mobileNum );
        
        initViews();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops firing once the activity is destroyed.
		stopCountdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSubmitButton();
	}
}
