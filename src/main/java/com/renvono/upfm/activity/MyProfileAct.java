/*
 * Edits the signed-in user's profile. On creation it requests the current info from UserApi behind
 * a progress dialog, and onSuccess fills the cover, avatar, nickname, sign, sex and city views.
 * The avatar and the cover each go through a gallery pick, a system crop and a save to a local
 * JPEG, whose path is kept in avatarPath or coverPath. Sex and city come back as text from
 * SelectUserInfoAct. saveProfile reads the views and those paths and sends one modify request; on
 * success it updates UserApi's cached user fields and closes the screen.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.ImageUtils;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;
import com.renvono.upfm.widget.RoundImageView;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyProfileAct extends BaseActivity implements OnClickListener,
		ResponseCallback, TopBarListener {

	/**
	 * Sex and city selections both return under this one code; the which extra in the result tells
	 * them apart.
	 */
	private static final int REQUEST_SELECT_USER_INFO = 22;

	/**
	 * Avatar flow: the gallery pick returns under 20, then the crop of that image returns under
	 * 21.
	 */
	private static final int REQUEST_SELECT_AVATAR_IMAGE = 20;
	private static final int REQUEST_CROPED_AVATAR_IMAGE = 21;

	/**
	 * The cover uses the same two steps: the pick returns under 30 and the crop under 31.
	 */
	private static final int REQUEST_SELECT_COVER_IMAGE = 30;
	private static final int REQUEST_CROPED_COVER_IMAGE = 31;

	/**
	 * These codes are passed to UserApi and handed back with its callback, so onSuccess can tell
	 * the initial load from the save.
	 */
	private static final int REQUEST_LOAD_USER_INFO = 13;
	private static final int REQUEST_MODIFY_USER_INFO = 100;

	private RoundImageView avatarImage;
	private ImageView avatarAddImage;

	private EditText nicknameEdit;
	private EditText signEdit;

	private RelativeLayout sexButton;
	private RelativeLayout cityButton;

	private ImageView coverImage;
	private TableRow coverButton;

	private TextView sexText;
	private TextView cityText;

	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions coverOptions;

	/**
	 * Absolute paths of the last saved avatar and cover JPEGs. They stay null until a crop is
	 * saved, and saveProfile sends a file only for a non-blank path.
	 */
	private String avatarPath = null;
	private String coverPath = null;

	private TopBar topBar;
	/**
	 * Bitmaps shown in the avatar and cover views from local crops; each is recycled when a newer
	 * one replaces it.
	 */
	private Bitmap avatarBitmap;
	private Bitmap coverBitmap;
	/**
	 * Empty file made by cropCoverImage as the crop output target; the crop result branch decodes
	 * it and then deletes it.
	 */
	private File coverFile;

	private ProgressDialog progressDialog;
	private Context context;

	/**
	 * Set only by a successful load; saveProfile compares the nickname against it.
	 */
	private UserInfo user;
	private UserApi userApi;

	/**
	 * Opens any app that can supply an image; the result comes back to onActivityResult under
	 * reqCode, 20 for the avatar or 30 for the cover.
	 */
	private void pickImage(int reqCode) {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, reqCode);
	}

	private void cropImage(Uri uri) {
		if (uri == null) {
			LogUtil.logObjectError(this, "The image uri is not null.");
			return;
		}
		// Asks the crop activity for a square crop scaled to the avatar size. Through return-data,
		// the cropped bitmap comes back inside the result extras under the data key rather than in
		// a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constant.AVATAR_WIDTH);
		intent.putExtra("outputY", Constant.AVATAR_HEIGHT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROPED_AVATAR_IMAGE);
	}

	private void cropCoverImage(Uri uri) {
		if (uri == null) {
			LogUtil.logObjectError(this, "The image uri is not null.");
			return;
		}
		// The crop writes into a new file inside the photo directory, which is created first if
		// missing; the name is PROG_ followed by the current milliseconds.
		String tempFilename = String.valueOf(System.currentTimeMillis());
		File uploadDir = new File(StoragePaths.getInstance().photoDir(this));
		if (!uploadDir.exists())
			uploadDir.mkdirs();

		coverFile = new File(uploadDir, "PROG_" + tempFilename + ".jpg");
		if (!coverFile.exists())
			try {
				coverFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(coverFile)); // 保存到该文件
		intent.putExtra("outputFormat", "PNG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		// With return-data false nothing comes back in the extras, so the
		// REQUEST_CROPED_COVER_IMAGE branch reads coverFile instead.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CROPED_COVER_IMAGE);
	}

	/**
	 * Stores the loaded user and fills every field. Sex code 1 shows the male label, 2 the female
	 * label, and any other value an empty string, which saveProfile later maps back to 0.
	 */
	private void showUser(UserInfo userInfo) {
		user = userInfo;
		ImageLoader.getInstance().displayImage(userInfo.getUser_cover(), coverImage,
				coverOptions);
		ImageLoader.getInstance().displayImage(userInfo.getUser_icon(), avatarImage,
				avatarOptions);
		nicknameEdit.setText(userInfo.getUser_name());
		signEdit.setText(userInfo.getUser_sign());
		String sexStr = "";
		if (userInfo.getUser_sex() == 1) {
			sexStr = getString(R.string.label_male);
		} else if (userInfo.getUser_sex() == 2) {
			sexStr = getString(R.string.label_female);
		}
		sexText.setText(sexStr);
		cityText.setText(userInfo.getUser_city());
	}

	/**
	 * Binds the views and click listeners, then starts the profile load; the progress dialog
	 * opened here is closed by onSuccess or onError.
	 */
	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_my_profile_topbar);
		initTopBar();

		coverImage = (ImageView) findViewById(R.id.act_my_profile_cover_img);

		avatarImage = (RoundImageView) findViewById(R.id.act_my_profile_avatar_rimg);

		avatarAddImage = (ImageView) findViewById(R.id.act_my_profile_avatar_add_img);
		avatarAddImage.setOnClickListener(this);

		nicknameEdit = (EditText) findViewById(R.id.act_my_profile_nickname_et);

		signEdit = (EditText) findViewById(R.id.act_my_profile_one_word_et);

		sexText = (TextView) findViewById(R.id.act_my_profile_sex_dtl_tv);

		cityText = (TextView) findViewById(R.id.act_my_profile_city_dtl_tv);

		sexButton = (RelativeLayout) findViewById(R.id.act_my_profile_sex_btn_rl);

		cityButton = (RelativeLayout) findViewById(R.id.act_my_profile_city_btn_rl);

		coverButton = (TableRow) findViewById(R.id.act_my_profile_mdf_cover_btn_tr);

		coverButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);

		showProgressDialog();
		userApi.loadMyInfo(REQUEST_LOAD_USER_INFO, this);
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setTitle(getString(R.string.my_profile_title));

		topBar.setRightBtnVisible(true);
		topBar.setRightBtnRes(R.drawable.ok);
		topBar.setEventListener(this);

		// The right button, shown with the ok drawable, is the save control; its listener is built
		// around this activity.
		topBar.setRightBtnEventListener(new MyProfileSaveListener(this));
	}

	/**
	 * Builds the update from what the screen currently shows. Sex is recovered by exact comparison
	 * with the localized labels, so the selector's result text must equal one of them to be sent
	 * as 1 or 2. Before a successful load sets user, the nickname shown is sent as it is.
	 */
	final void saveProfile() {
		String nickname = nicknameEdit.getText().toString();
		String oneword = signEdit.getText().toString();
		String sex = sexText.getText().toString();
		String city = cityText.getText().toString();
		String sexMale = getString(R.string.label_male);
		String sexFemale = getString(R.string.label_female);
		UserProfile userProfile = new UserProfile();
		if (sexMale.equals(sex)) {
			userProfile.setUser_sex(1);
		} else if (sexFemale.equals(sex)) {
			userProfile.setUser_sex(2);
		} else {
			userProfile.setUser_sex(0);
		}
		userProfile.setUser_city(city);
		userProfile.setUser_sign(oneword);
		// The name is set only when it differs from the loaded one, or when none is loaded; an
		// unchanged nickname stays unset.
		if (user == null || !nickname.equals(user.getUser_name()))
			userProfile.setUser_name(nickname);

		File userAvatar = null;
		File userCover = null;

		if (!StringUtils.isBlank(avatarPath)) {
			userAvatar = new File(avatarPath);
		}
		if (!StringUtils.isBlank(coverPath)) {
			userCover = new File(coverPath);
		}
		// Either file may be null, meaning no new image was cropped on this screen; the reply
		// arrives in onSuccess under REQUEST_MODIFY_USER_INFO.
		userApi.modifyUserWithImages(userProfile, userAvatar, userCover, REQUEST_MODIFY_USER_INFO, this);
	}

	/******************************** overrides ********************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_profile);
		context = this;
		userApi = UserApi.getInstance();

		// Both option sets show a default drawable while loading and for an empty URI, cache in
		// memory and on disk, decode as RGB_565 and fade in over 300 ms. They differ only in the
		// placeholder drawable.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar_default) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED) // 缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)) // 是否淡入
				.build();
		coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile_default_bg) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.profile_default_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED) // 缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)) // 是否淡入
				.build();
		// initViews needs userApi and both option sets assigned first, because it starts the load
		// whose result showUser displays with them.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showProgressDialog() {
		// A new dialog is made only when none exists or the current one is not showing, so
		// repeated calls while waiting do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	/**
	 * The view is switched to the default drawable before the old bitmap is recycled, so it never
	 * draws a recycled bitmap.
	 */
	public void setAvatar(Bitmap bitmap) {
		if (avatarBitmap != null) {
			avatarImage.setImageResource(R.drawable.avatar_default);
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		avatarBitmap = bitmap;
		avatarImage.setImageBitmap(avatarBitmap);
	}

	/******************************** 回调处理 ********************************/

	@Override
	public void onSuccess(Object response, int requestCode) {
		hideProgressDialog();
		// Both request codes carry a UserInfo payload, so one cast serves them. A code other than
		// 0 counts as failure and shows the server message, or a generic one when that is blank.
		@SuppressWarnings("unchecked")
		ApiResponse<UserInfo> resp = (ApiResponse<UserInfo>) response;
		if (resp == null) {
			String hint = getResources().getString(
					R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + requestCode + ":"
					+ hint);
			showToast(hint);
			return;
		} else if (resp.getCode() != 0) {
			String hint = resp.getMsg();
			if (StringUtils.isBlank(hint)) {
				hint = getResources().getString(R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = " + requestCode + ":"
					+ hint);
			showToast(hint);
			return;
		}

		switch (requestCode) {
		case REQUEST_LOAD_USER_INFO:
			UserInfo queryUser = resp.getContent();
			if (queryUser != null) {
				showUser(queryUser);
			} else {
				LogUtil.logError(getLocalClassName(), "请求返回数据有误");
				showSingleButtonDialog(getString(R.string.hint_error_unknow)
						+ "请求返回的数据有误",
						new MyProfileNoticeDismissListener(this));
			}
			break;
		case REQUEST_MODIFY_USER_INFO:

			// The server's updated user is copied into UserApi's cached fields before the screen
			// closes; a success reply with no content shows a dialog instead.
			UserInfo user = resp.getContent();
			if (user != null) {
				userApi.setUserName(user.getUser_name());
				userApi.setUserIcon(user.getUser_icon());
				userApi.setUserCover(user.getUser_cover());
				userApi.setUserSign(user.getUser_sign());
				userApi.setUserSex(user.getUser_sex());
				userApi.setUserMobile(user.getUser_mobile());
				showToast(getString(R.string.hint_modify_user_info_succeed));
				finish();
			} else {
				LogUtil.logError(getLocalClassName(), "请求返回数据有误");
				showSingleButtonDialog(getResources().getString(R.string.hint_error_unknow)
						+ "请求返回数据有误",
						new MyProfileSaveErrorDismissListener(this));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(Object response, int requestCode, int errorCode) {
		// Any error callback is treated here as a network failure.
		hideProgressDialog();
		showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable),
				new MyProfileNetErrorDismissListener(this));
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving earlier selections in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_AVATAR_IMAGE:
				Uri uri = data.getData();
				// The picked content URI is resolved to a file path and rewrapped as a file URI
				// for the crop; when no path can be resolved, the pick is dropped after logging.
				String realPath = ImageUtils.getRealPathFromUri(this, uri);
				if (StringUtils.isBlank(realPath)) {
					LogUtil.logObjectInfo(this, "本地相册获取不到图片的绝对路径");
					return;
				}
				cropImage(Uri.fromFile(new File(realPath)));
				break;
			case REQUEST_SELECT_COVER_IMAGE:
				Uri uritmp = data.getData();
				String path = ImageUtils.getRealPathFromUri(this, uritmp);
				if (StringUtils.isBlank(path)) {
					LogUtil.logObjectInfo(this, "本地相册获取不到图片的绝对路径");
					return;
				}
				LogUtil.logObjectInfo(this, Environment
						.getExternalStorageDirectory().getAbsolutePath());
				LogUtil.logObjectInfo(this, path);
				cropCoverImage(Uri.fromFile(new File(path))); // 裁剪封面
				break;

			case REQUEST_CROPED_AVATAR_IMAGE:
				if (data == null) {
					return;
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop returned the bitmap itself. It is saved as a JPEG at quality 90
						// under the avatar temp directory with a time-based name, and avatarPath
						// and the view change only after compress and flush succeed.
						Bitmap photo = extras.getParcelable("data");
						// 保存图片
						File avatarDir = new File(StoragePaths.getInstance()
								.avatarTmpDir(this));
						if (!avatarDir.exists())
							avatarDir.mkdirs();
						File f = new File(avatarDir, System.currentTimeMillis()
								+ ".jpg");
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
							fos.flush();
							LogUtil.logObjectInfo(this, "头像保存成功:"
									+ f.getAbsolutePath());
							avatarPath = f.getAbsolutePath();
							setAvatar(photo);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				break;
			case REQUEST_CROPED_COVER_IMAGE:
				// coverFile holds the crop output; it is decoded, deleted, then re-saved as
				// PROFILE_COVER_ plus the current milliseconds.
				if (coverFile != null) {
					if (coverBitmap != null && !coverBitmap.isRecycled()) {
						coverImage.setImageResource(R.drawable.startup_fm_default_cover);
						coverBitmap.recycle();
						coverBitmap = null;
					}
					coverBitmap = BitmapFactory.decodeFile(coverFile
							.getAbsolutePath());
					coverFile.delete();
					String tempFilename = String
							.valueOf(System.currentTimeMillis());
					File uploadDir = new File(StoragePaths.getInstance()
							.photoDir(this));
					if (!uploadDir.exists())
						uploadDir.mkdirs();

					File f = new File(uploadDir, "PROFILE_COVER_"
							+ tempFilename + ".jpg");
					
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(f);
						// extractThumbnail gives a centered crop of the decoded image at the cover
						// size, and that copy is what gets saved for upload. The view still shows
						// the full decoded bitmap, and only the scaled copy is recycled after
						// saving.
						Bitmap scaledCover = ThumbnailUtils
								.extractThumbnail(coverBitmap, Constant.COVER_WIDTH, Constant.COVER_HEIGHT);
						scaledCover.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						fos.flush();
						scaledCover.recycle();
						LogUtil.logObjectInfo(this,
								"图片保存成功:" + f.getAbsolutePath());
						coverPath = f.getAbsolutePath();
						coverImage.setImageBitmap(coverBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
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
			case REQUEST_SELECT_USER_INFO:
				// The which extra mirrors the value sent in onClick: 5 fills city, 1 fills sex,
				// and any other value, including the -1 default, changes nothing.
				switch (data.getIntExtra("which", -1)) {
				case 5:
					cityText.setText(data.getStringExtra("result"));
					break;
				case 1:
					sexText.setText(data.getStringExtra("result"));
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onAudioClick(View v) {
	}

	/**
	 * The avatar and cover buttons start a gallery pick. Sex and city open SelectUserInfoAct with
	 * which set to 1 or 5, and its text result is shown as is.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_my_profile_avatar_add_img:
			pickImage(REQUEST_SELECT_AVATAR_IMAGE);
			break;
		case R.id.act_my_profile_sex_btn_rl: {
			Intent intent = new Intent(this, SelectUserInfoAct.class);
			intent.putExtra("which", 1);
			startActivityForResult(intent, REQUEST_SELECT_USER_INFO);
			break;
		}
		case R.id.act_my_profile_city_btn_rl: {
			Intent intent = new Intent(this, SelectUserInfoAct.class);
			intent.putExtra("which", 5);
			startActivityForResult(intent, REQUEST_SELECT_USER_INFO);
			break;
		}
		case R.id.act_my_profile_mdf_cover_btn_tr:
			pickImage(REQUEST_SELECT_COVER_IMAGE);
			break;
		}
	}

}
