/*
 * Drives two-step user registration, with one fragment per step swapped into the same container.
 * Step one submits the form through UserApi, optionally with an avatar file. On success it stores
 * the returned id, auth token and profile in UserApi and moves to step two. Step two submits
 * profile changes and opens MainAct once they are accepted. All server replies come back through
 * onSuccess and onError and are told apart by request code. A shared static UserProfile carries
 * the fields for every request. Activity results handle item picks, gallery picks and cropping,
 * and the cropped avatar is saved to a temporary JPEG whose path later submissions read.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.fragment.RegisterFrag_1st;
import com.renvono.upfm.fragment.RegisterFrag_2nd;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.ImageUtils;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;
import com.renvono.upfm.widget.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户注册Activity
 */
public class RegisterAct extends BaseActivity implements ResponseCallback {

	/**
	 * Codes 11, 12 and 23 tag UserApi requests in onSuccess; 20, 21 and 22 tag
	 * startActivityForResult calls in onActivityResult.
	 */
	private static final int REQUEST_REGISTER_FORM_SUBMIT = 11, REQUEST_REGISTER_SUBMIT_PROFILE = 12,
			REQUEST_PICK_AVATAR_FROM_GALLERY = 20, REQUEST_CROP_AVATAR = 21,
			REQUEST_PICK_ITEM_FROM_SELECTION_LIST = 22, REQUEST_GET_SMS_AUTH_CODE = 23;

	private TopBar topBar;
	private RegisterFrag_1st firstStepFragment;
	private RegisterFrag_2nd secondStepFragment;

	private UserApi userApi;

	private ProgressDialog progressDialog;

	private Intent intent;

	/**
	 * Static, so every instance of this activity and every caller of getRegisterRequest works on
	 * the same request object. Its fields persist between registrations while the class stays
	 * loaded.
	 */
	private static final UserProfile registerRequest = new UserProfile();
	/**
	 * Set only after a cropped avatar has been written to disk. While it is blank, submissions go
	 * out without an image.
	 */
	private String avatarPath = null;
	private TextView loginButtonText;

	/** 注册请求参数对象的访问器 */
	public static UserProfile getRegisterRequest() {
		return registerRequest;
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_register_topbar);
		topBar.setBackBtnVisible(true);
		topBar.setTitleTvVisible(true);
		// onCreate assigns intent before calling this method, and the title depends on its "user_id"
		// extra, as the steps do.
		if (intent.getStringExtra("user_id") == null) {
			topBar.setTitle(this.getResources().getString(R.string.title_register));
		} else {
			topBar.setTitle("填写资料");
		}
		topBar.setEventListener(new RegisterTopBarListener(this));

		loginButtonText = (TextView) findViewById(R.id.act_register_login_btntv);
		loginButtonText.setOnClickListener(new RegisterLoginClickListener(this));
	}

	final void onBackStep() {
		// Depends on the last step shown: step 1 returns to EntryAct, step 2 returns to step 1,
		// and 0 (nothing shown yet) does nothing.
		switch (stepIndex) {
		case 1:
			startActivity(new Intent(this, EntryAct.class));
			finish();
			break;
		case 2:
			showFirstStep();
			break;
		default:
			break;
		}
	}

	private int stepIndex = 0;

	public void cropAvatar(Uri imageUri) {
		// A null uri is only logged, and no crop screen is opened.
		if (imageUri == null) {
			LogUtil.logObjectError(this, "The image uri is not null.");
			return;
		}

		// Asks the system crop activity for a square (1:1) image scaled to the avatar size.
		// Because "return-data" is true, the bitmap comes back in the result extras under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constant.AVATAR_WIDTH);
		intent.putExtra("outputY", Constant.AVATAR_HEIGHT);
		intent.putExtra("return-data", true);
		RegisterAct.this.startActivityForResult(intent, REQUEST_CROP_AVATAR);
	}

	public void uploadAvatar(File avatarFile) {
		showProgress();
		// The SMS code is cleared before the profile update, so it is not sent with that request.
		registerRequest.setSms_code(null);
		userApi.modifyUserWithImages(registerRequest, avatarFile, null, REQUEST_REGISTER_SUBMIT_PROFILE, this);
	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		hideProgress();
		ApiResponse res = (ApiResponse) response;
		// Failures are checked in order: an empty response, then a non-zero code whose message
		// falls back to a generic text when blank. Only code 0 reaches the per-request handling.
		if (res == null) {
			String text = getString(R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + text);
			showToast(text);
		} else if (res.getCode() != 0) {
			String msg = res.getMsg();
			if (StringUtils.isBlank(msg)) {
				msg = getString(R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
			showToast(msg);
		} else {
			switch (requestCode) {
			case REQUEST_REGISTER_FORM_SUBMIT:
				UserInfo user = (UserInfo) res.getContent();
				if (user == null) {
					LogUtil.logError(getLocalClassName(), "请求返回数据有误");
					showSingleButtonDialog(this.getString(R.string.hint_error_unknow) + "请求返回的数据有误",
							new RegisterDismissListener(this));
					break;
				}
				// The account counts as created only when both id and auth token are non-blank;
				// otherwise the server's message is shown and step one stays on screen.
				if (StringUtils.isBlank(user.getUser_id()) || StringUtils.isBlank(user.getUser_auth())) {
					LogUtil.logInfo(getLocalClassName(), "注册返回的用户数据有误");
					showSingleButtonDialog(res.getMsg(), new RegisterIncompleteUserDismissListener(this));
					break;
				}

				LogUtil.logInfo(getLocalClassName(), "user.id=" + user.getUser_id());
				LogUtil.logInfo(getLocalClassName(), "user.auth=***");
				// The returned account data is copied into UserApi before step two, so the profile
				// request that follows runs as this user.
				userApi.setUserId(user.getUser_id());
				userApi.setUserAuth(user.getUser_auth());
				userApi.setUserName(user.getUser_name());
				userApi.setUserIcon(user.getUser_icon());
				userApi.setUserCover(user.getUser_cover());
				userApi.setUserSign(user.getUser_sign());
				userApi.setUserSex(user.getUser_sex());
				userApi.setUserMobile(user.getUser_mobile());
				showSecondStep();
				break;
				
			case REQUEST_GET_SMS_AUTH_CODE:
				showToast(getString(R.string.register_hint_auth_code_sent));
				break;
			case REQUEST_REGISTER_SUBMIT_PROFILE:
				UserInfo user1 = (UserInfo) res.getContent();
				if (user1 == null) {
					LogUtil.logError(getLocalClassName(), "请求返回数据有误");
					showSingleButtonDialog(this.getString(R.string.hint_error_unknow) + "请求返回数据有误",
							new RegisterProfileErrorDismissListener(this));
					break;
				}
				// The updated profile replaces what UserApi holds before the main screen opens;
				// the id and auth token are left as they are.
				userApi.setUserName(user1.getUser_name());
				userApi.setUserIcon(user1.getUser_icon());
				userApi.setUserCover(user1.getUser_cover());
				userApi.setUserSign(user1.getUser_sign());
				userApi.setUserSex(user1.getUser_sex());
				userApi.setUserMobile(user1.getUser_mobile());
				// 这里获取用户信息成功后 转入主页面
				startActivity(new Intent(this, MainAct.class));
				finish();
				break;
			}
			// The dialog was already dismissed at the top of the method and the field nulled, so
			// this call finds nothing to dismiss.
			hideProgress();
		}
	}

	@Override
	public void onError(Object response, int requestCode, int errorCode) {
		// Any error callback is handled as network unavailable.
		this.showSingleButtonDialog(this.getResources().getString(R.string.hint_error_net_unavailable),
				new RegisterCancelDismissListener(this));
		hideProgress();
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's layout space.
	 */
	public void setLoginButtonVisible(boolean visible) {
		this.loginButtonText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void showFirstStep() {

		if (firstStepFragment == null) {
			firstStepFragment = new RegisterFrag_1st();
		}
		// Fragments are created once and reused, so going back to a step shows the same instance
		// with its earlier input.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.act_register_container_fl, firstStepFragment)
				.commit();
		stepIndex = 1;
	}

	public void requestAuthCode(String phone_num) {
		userApi.sendRegSms(phone_num, REQUEST_GET_SMS_AUTH_CODE, this);
	}

	public void showSecondStep() {
		if (secondStepFragment == null) {
			secondStepFragment = new RegisterFrag_2nd();
		}
		this.getSupportFragmentManager().beginTransaction().replace(R.id.act_register_container_fl, secondStepFragment)
				.commit();
		stepIndex = 2;
	}

	public void showProgress() {
		// A new dialog is made only when none is showing, so overlapping requests do not stack
		// dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getResources().getString(R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void submitRegister() {
		// Registers with an avatar file when a cropped one was saved, and without one otherwise;
		// both replies come back under REQUEST_REGISTER_FORM_SUBMIT.
		if (StringUtils.isBlank(avatarPath)) {
			userApi.register(registerRequest, REQUEST_REGISTER_FORM_SUBMIT, this);
		} else {
			File avatarFile = new File(avatarPath);
			userApi.registerWithIcon(registerRequest, avatarFile, REQUEST_REGISTER_FORM_SUBMIT, this);
		}
		showProgress();
	}

	public void submitProfile() {
		showProgress();
		registerRequest.setSms_code(null);

		if (StringUtils.isBlank(avatarPath)) {
			userApi.modifyInfo(registerRequest, REQUEST_REGISTER_SUBMIT_PROFILE, this);
		} else {
			File avatarFile = new File(avatarPath);
			userApi.modifyUserWithImages(registerRequest, avatarFile, null, REQUEST_REGISTER_SUBMIT_PROFILE, this);
		}
	}

	public void pickAvatarFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_PICK_AVATAR_FROM_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PICK_ITEM_FROM_SELECTION_LIST:
			// The item-picker's "which" value chooses the field: 1 fills sex, 5 fills city, and
			// any other value is ignored.
			switch (data.getIntExtra("which", -1)) {
			case 1:
				secondStepFragment.setSexText(data.getStringExtra("result"));
				break;
			case 5:
				secondStepFragment.setCityText(data.getStringExtra("result"));
				break;
			}
			break;

		case REQUEST_PICK_AVATAR_FROM_GALLERY:
			// The gallery uri is resolved to a file path and cropped from a file uri. If no path
			// can be found, the pick is only logged.
			String localImagePath = ImageUtils.getRealPathFromUri(this, data.getData());
			if (StringUtils.isBlank(localImagePath)) {
				LogUtil.logObjectInfo(this, "本地相册获取不到图片的绝对路径");
				return;
			}

			Uri imageUri = Uri.fromFile(new File(localImagePath));
			cropAvatar(imageUri);
			break;

		case REQUEST_CROP_AVATAR:
			// 判断剪裁返回数据是否为空
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras == null) {
				return;
			}
			Bitmap avatarBitmap = (Bitmap) extras.getParcelable("data");
			// The bitmap is written to disk only while step two exists, since its fragment shows
			// the avatar.
			if (secondStepFragment != null) {
				File saveDir = new File(StoragePaths.getInstance().avatarTmpDir(this));
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}

				// Naming the file by the current time in milliseconds gives each crop its own file
				// in the temp directory.
				File avatarFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(avatarFile);
					// JPEG at quality 90. The path and preview are set only after compress and
					// flush return, so a failed write leaves avatarPath unchanged.
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					LogUtil.logObjectInfo(this, "头像保存成功:" + avatarFile.getAbsolutePath());
					avatarPath = avatarFile.getAbsolutePath();
					secondStepFragment.setAvatar(avatarBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed whether or not the write succeeded; a failure to close
					// is only printed.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		userApi = UserApi.getInstance();
		setBackKeyListener(new RegisterBackAction(this));
		this.intent = getIntent();
		initViews();

		// A "user_id" extra marks an existing account: the account fields from the extras are
		// handed to a new step-two fragment as arguments, and step one is skipped.
		if (intent.getStringExtra("user_id") == null) {
			showFirstStep();
		} else {
			String user_id = intent.getStringExtra("user_id");
			String user_auth = intent.getStringExtra("user_auth");
			String user_name = intent.getStringExtra("user_name");
			String user_sex = intent.getStringExtra("user_sex");
			String user_city = intent.getStringExtra("user_city");
			String user_image = intent.getStringExtra("user_image");
			Bundle arg = new Bundle();
			arg.putString("user_name", user_name);
			arg.putString("user_sex", user_sex);
			arg.putString("user_city", user_city);
			arg.putString("user_image", user_image);
			arg.putString("user_auth", user_auth);
			arg.putString("user_id", user_id);
			secondStepFragment = new RegisterFrag_2nd();
			secondStepFragment.setArguments(arg);
			showSecondStep();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("RegisterActivity", "onDestroy");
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
