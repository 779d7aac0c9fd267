/*
 * Signs a user in from a name and password form and, on success, stores the returned profile and
 * opens the main screen. Text watchers on both fields keep the login button enabled only while
 * both fields are non-blank. A click runs doLogin, which sends the credentials plus the location
 * cached in UserApi under request code 20. UserApi answers through onSuccess or onError on this
 * activity, and both close the progress dialog that doLogin opened. The register and
 * forgot-password links open their own screens.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.renvono.upfm.model.LocationInfo;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;

public class LoginAct extends BaseActivity implements TextWatcher,
		View.OnClickListener, ResponseCallback {
    /**
     * Request code passed to UserApi.login and matched in onSuccess. A final int with a constant
     * initializer is a compile-time constant, so it can serve as a case label.
     */
    private final int loginRequestCode = 20;
    
	private TopBar topBar;
	private EditText userNameInput;
	private EditText passwordInput;
	private Button loginButton;
	private ProgressDialog progressDialog;
	private TextView forgetPasswordView;

	private UserApi userManager;

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_login_topbar);
        TextView registerView = (TextView) findViewById(R.id.act_login_new_register_btntv);
        loginButton = (Button) findViewById(R.id.act_login_btn);
		
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
		
		userNameInput = (EditText) findViewById(R.id.act_login_user_name_et);
		passwordInput = (EditText) findViewById(R.id.act_login_psw_et);
		userNameInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
        
        forgetPasswordView = (TextView) findViewById(R.id.act_login_forget_psw_tv);
        forgetPasswordView.setTextColor(getResources().getColor(R.color.label_blue));
        forgetPasswordView.setOnClickListener(this);
	}

	private void initTopBar() {
	    topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
		topBar.setTitle(getResources().getString(R.string.title_login));
		topBar.setEventListener(new LoginBackListener(this));
	}

	private void doLogin() {
		String latitude = userManager.getUserLatitude();
		String longitude = userManager.getUserLongitude();
		String userName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		
		// Guards the request on its own rather than relying on the disabled button: a blank name
		// or password is logged and shown as a toast, and the method returns before any request is
		// built.
		if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
			String msg = "用户或密码不能为空";
			LogUtil.logError(getLocalClassName(), msg);
			getUpApp().showToast(getResources()
					.getString(R.string.hint_error_username_or_psw_empty));
			return;
		}

		LocationInfo loginInfo = new LocationInfo();
		loginInfo.setUser_latitude(latitude);
		loginInfo.setUser_longitude(longitude);
		loginInfo.setUser_name(userName);
		loginInfo.setUser_password(password);

		// The dialog is opened after the request is sent and is closed only by the callbacks, so
		// every path through onSuccess and onError has to reach dismissProgressDialog.
		userManager.login(loginInfo, loginRequestCode, this);
		showProgressDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		
		userManager = UserApi.getInstance();
		initViews();
		initTopBar();
		setBackKeyListener(new LoginExitCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the button from whatever text the fields hold when the screen returns, not
		// only on later edits.
		updateLoginButtonState();
	}

	/**
	 * Opens a waiting dialog only when none is showing, so repeated calls do not stack dialogs; a
	 * dismissed dialog is replaced by a new instance.
	 */
	public void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	/**
	 * A null response, a non-zero code or missing content counts as failure. The server message,
	 * or a generic empty-response text when there is no response at all, goes into a one-button
	 * dialog and the method returns early, so the switch only sees code 0 with content.
	 */
	@Override
	public void onSuccess(Object data, int reqCode) {
		ApiResponse resp = (ApiResponse) data;

		if (resp == null || resp.getCode() != 0 || resp.getContent() == null) {
			String errorMsg = resp != null ? resp.getMsg()
					: getString(R.string.hint_error_response_empty);
			LogUtil.logInfo(getLocalClassName(), errorMsg);
			showSingleButtonDialog(errorMsg, new LoginAlertDismissListener(this));
			dismissProgressDialog();
			return;
		}

		switch (reqCode) {
			case loginRequestCode:
				UserInfo userInfo = (UserInfo) resp.getContent();
				// A login reply is accepted only when both user id and auth token are present.
				// Otherwise an error dialog is shown and break leads to the dismissal below
				// without storing anything.
				if (StringUtils.isBlank(userInfo.getUser_id())
						|| StringUtils.isBlank(userInfo.getUser_auth())) {
					String msg = "登录时返回的数据有误";
					LogUtil.logInfo(getLocalClassName(), msg);
					showSingleButtonDialog(getString(R.string.hint_error_unknow) + msg, new LoginHintDismissListener(this));
					break;
				}

				LogUtil.logInfo(getLocalClassName(), "user.id="
						+ userInfo.getUser_id());
				// Only masked text is logged here, never the auth token.
				LogUtil.logInfo(getLocalClassName(), "user.auth=***");
				// Copies the profile into UserApi before MainAct starts, so the next screen reads
				// the signed-in user from there.
				userManager.setUserId(userInfo.getUser_id());
				userManager.setUserAuth(userInfo.getUser_auth());
				userManager.setUserName(userInfo.getUser_name());
				userManager.setUserIcon(userInfo.getUser_icon());
				userManager.setUserCover(userInfo.getUser_cover());
				userManager.setUserSign(userInfo.getUser_sign());
				userManager.setUserSex(userInfo.getUser_sex());
				userManager.setUserMobile(userInfo.getUser_mobile());
				
				Intent it = new Intent(LoginAct.this, MainAct.class);
				startActivity(it);
				finish();
				break;
		}

		// Reached after both the success branch and the bad-data branch of the switch.
		dismissProgressDialog();
	}

	/**
	 * Every transport failure, whatever its error code, is reported as network unavailable.
	 */
	@Override
	public void onError(Object data, int reqCode, int errorCode) {
		showSingleButtonDialog(getResources().getString(
				R.string.hint_error_net_unavailable), new LoginErrorDismissListener(this));
		dismissProgressDialog();
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateLoginButtonState();
	}

	/**
	 * Nulls the field after dismissing, so showProgressDialog builds a fresh dialog next time and
	 * a second dismiss does nothing.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void updateLoginButtonState() {
		String userName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();

		if (StringUtils.isBlank(userName)
				|| StringUtils.isBlank(password)) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_login_btn:
				doLogin();
				break;
			case R.id.act_login_forget_psw_tv:
				Intent it = new Intent(this, ModifyPasswordAct.class);
				startActivity(it);
				break;
			// Unlike the forgot-password link, registration finishes this screen, so back from
			// registration does not return to login.
			case R.id.act_login_new_register_btntv:
				Intent intent = new Intent(this, RegisterAct.class);
		        startActivity(intent);
		        finish();
				break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
