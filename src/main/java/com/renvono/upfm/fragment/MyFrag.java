/*
 * Shows the signed-in user's profile header and a menu of feature entries, or only a login prompt
 * for the anonymous user. onCreate gets the stores and builds the image options; initViews finds
 * the views and routes clicks to onClick. onResume redraws the profile from UserApi each time the
 * fragment comes back. The channel entry requests the user's programs with code 10, and onSuccess
 * either opens the first program for editing or offers to create a channel. An unread dot compares
 * two stored times: the last click on the message page and the last notification received.
 */
package com.renvono.upfm.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.DownloadPageAct;
import com.renvono.upfm.activity.LocalRecordAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.MyMessageAct;
import com.renvono.upfm.activity.MyProfileAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjCollectAct;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.RoundImageView;

import java.util.List;

public class MyFrag extends BaseFragment implements View.OnClickListener, ResponseCallback {
	MainAct mainAct;
	/**
	 * userCache holds string values such as the two unread-dot timestamps; userSession supplies
	 * the profile fields that onResume shows.
	 */
	private Storage userCache;
	private UserApi userSession;

	private DisplayImageOptions avatarOptions, coverOptions;

	private ScrollView scrollView;
	private TextView loginButton;
	private RoundImageView avatarView;
	private TextView usernameView;
	private TextView signView;
	private ImageView sexImage;
	private ImageView coverImage;

	private RelativeLayout profileLayout;
	private RelativeLayout channelLayout;
	private RelativeLayout recorderLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout collectionLayout;
	private RelativeLayout messageLayout;
	private ImageView unreadDot;

	/**
	 * Returns 0 for any parse failure, including null or non-digit text, so a missing time counts
	 * as the earliest one.
	 */
	private long parseLongSafe(String longStr) {
		long longValue = 0;
		try {
			longValue = Long.valueOf(longStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longValue;
	}

	private void showCreateChannelPrompt() {
		mainAct.showMessageDialog(getResources().getString(R.string.hint_ques_startup_fm), new MyFragCreateChannelListener(this));
	}

	@Override
	public void initViews() {
		super.initViews();
		// 用户未登录提示
		loginButton = (TextView) findView(R.id.frag_my_login_btntv);
		// Html.fromHtml colours only the login label blue; the hint text after it keeps the view's
		// own colour.
		loginButton.setText(Html
				.fromHtml("<font color='#4A90E2'>" + getString(R.string.label_login) + "</font>"
						+ getString(R.string.hint_login_for_more_function)));
		loginButton.setOnClickListener(this);

		// 用户个人信息显示
		scrollView = (ScrollView) findView(R.id.frag_my_scrollview);
		avatarView = (RoundImageView) findView(R.id.frag_my_avatar_rimg);
		usernameView = (TextView) findView(R.id.frag_my_username_tv);
		signView = (TextView) findView(R.id.frag_my_sign_tv);
		sexImage = (ImageView) findView(R.id.frag_my_sex_img);
		coverImage = (ImageView) findView(R.id.frag_my_cover_img);

		// 功能模块点击交互
		profileLayout = (RelativeLayout) findView(R.id.frag_my_profile_rl);// 个人资料
		profileLayout.setOnClickListener(this);

		downloadLayout = (RelativeLayout) findView(R.id.frag_my_download_rl_btn);// 下载
		downloadLayout.setOnClickListener(this);

		channelLayout = (RelativeLayout) findView(R.id.frag_my_channel_rl_btn);// 我的FM频道
		channelLayout.setOnClickListener(this);

		recorderLayout = (RelativeLayout) findView(R.id.frag_my_recorder_rl_btn);// 录音机
		recorderLayout.setOnClickListener(this);

		collectionLayout = (RelativeLayout) findView(R.id.frag_my_collection_rl_btn);// 话题收藏
		collectionLayout.setOnClickListener(this);

		messageLayout = (RelativeLayout) findView(R.id.frag_my_message_rl_btn);// 我的信息
		messageLayout.setOnClickListener(this);

		// unreadDot changes only in updateUnreadDot and in the message click.
		unreadDot = (ImageView) findView(R.id.frag_my_message_rp_img);
	}

	@Override
	public void onSuccess(Object response, int wParam) {
		// The container is hidden first, so every exit clears it, including the early returns.
		mainAct.hideDialogContainer();

		ApiResponse resp = (ApiResponse) response;
		if (resp == null) {
			String hintEmpty = mainAct.getString(R.string.hint_error_response_empty);
			mainAct.showToast(hintEmpty);
			return;
		}

		// A nonzero code shows the server's msg, or the generic unknown-error text when msg is
		// blank.
		if (resp.getCode() != 0) {
			String msg = resp.getMsg();
			if (StringUtils.isBlank(msg)) {
				msg = mainAct.getString(R.string.hint_error_unknow);
			}
			mainAct.showToast(msg);
			return;
		}

		switch (wParam) {
		case 10:
			ProgramPage myFmPage = (ProgramPage) resp.getContent();
			if (myFmPage == null) {
				LogUtil.logObjectError(this, "请求返回的数据有误:myFmPage == null");
				mainAct.showToast(getString(R.string.hint_error_response_empty));
				break;
			}
			
			// There are three outcomes. A total above 0 with a nonempty list opens program 0 in
			// edit mode, and a total of 0 offers to create a channel. Anything else, such as a
			// total of 3 with no program list, shows an error toast.
			int progCount = myFmPage.getTotal();
			List<ProgramDetail> progs = myFmPage.getPrograms();
			LogUtil.logObjectInfo(this, "yooooooo~~~~~ programs == " + (progs == null ? "null" : String.valueOf(progs.size())));
			if (progCount > 0 && progs != null && progs.size() > 0) {
				Intent intent = new Intent(mainAct, ProgramDtlAct.class);
				intent.putExtra("PROGRAM_ID", progs.get(0).getProgram_id());
				intent.putExtra("PROG_EDIT_MODE", true);
				this.startActivity(intent);
				break;
			}

			if (progCount == 0) {// 没有创建频道，自动询问
				showCreateChannelPrompt();
				break;
			}

			mainAct.showToast(getString(R.string.hint_error_unknow) + ":获取我的个人频道数据错误");
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Object response, int wParam, int lParam) {
		// Any failure, whatever its request code, gets the same network-unavailable dialog.
		mainAct.hideDialogContainer();
		mainAct.showMessageDialog(mainAct.getString(R.string.hint_error_net_unavailable),
				new MyFragDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_my_profile_rl:
			StatService.onEvent(mainAct, "MY_FRAG_PROFILE", "CLICK", 1);
			Intent profileIntent = new Intent(this.mainAct, MyProfileAct.class);
			mainAct.startActivity(profileIntent);
			break;
		case R.id.frag_my_channel_rl_btn:
			StatService.onEvent(mainAct, "MY_FRAG_CHANNEL", "CLICK", 1);
			ProgramManager programManager = ProgramManager.getInstance();
			// Code 10 ties this request to case 10 in onSuccess; the reply lands there or in
			// onError.
			programManager.loadUserPrograms(10, this);
			break;
		case R.id.frag_my_recorder_rl_btn:
			StatService.onEvent(mainAct, "MY_FRAG_LOCAL_RECORD", "CLICK", 1);
			Intent recordIntent = new Intent(mainAct, LocalRecordAct.class);
			startActivity(recordIntent);
			break;
		case R.id.frag_my_message_rl_btn:
			// Storing the click time keeps it at or after any earlier notification time, so
			// updateUnreadDot leaves the dot hidden on the next resume until a newer notification
			// is recorded.
			unreadDot.setVisibility(View.INVISIBLE);
			userCache.putString("hx_msg_my_last_msg_click_time", String.valueOf(System.currentTimeMillis()));
			
			Intent msgIntent = new Intent(mainAct, MyMessageAct.class);
			startActivity(msgIntent);
			break;
		case R.id.frag_my_download_rl_btn:
			StatService.onEvent(mainAct, "MY_FRAG_DOWNLOAD", "CLICK", 1);
			Intent downloadIntent = new Intent(mainAct, DownloadPageAct.class);
			startActivity(downloadIntent);
			break;
		case R.id.frag_my_collection_rl_btn:
			StatService.onEvent(mainAct, "MY_FRAG_COLLECT", "CLICK", 1);
			Intent collectionIntent = new Intent(mainAct, SubjCollectAct.class);
			startActivity(collectionIntent);
			break;
		case R.id.frag_my_login_btntv:
			mainAct.showLoginPrompt();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_my);
		this.mainAct = (MainAct) this.getActivity();

		// Both are set here because onResume, which follows onCreate, reads them straight away.
		userCache = UpApplication.getInstance().getStorage();
		userSession = UserApi.getInstance();

		// 头像与封面图片的显示选项
		int FADE_IN_MILLIS = 300;
		// The avatar and cover options differ only in their placeholder drawable. Both cache in
		// memory and on disk, decode as RGB_565 (2 bytes per pixel, no alpha), follow EXIF
		// orientation and fade in over 300 ms.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(FADE_IN_MILLIS))
				.build();

		coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.profile_default_bg)
				.showImageForEmptyUri(R.drawable.profile_default_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(FADE_IN_MILLIS))
				.build();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		String userName = userSession.getUserName();
		String cover = userSession.getUserCover();
		String icon = userSession.getUserIcon();
		String sign = userSession.getUserSign();
		int sex = userSession.getUserSex();

		// The user ID "anonymous" means signed out: the profile is hidden and the login prompt is
		// shown, and no profile fields or dot are refreshed.
		if (userSession.getUserId().equals("anonymous")) {
			scrollView.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);

			// With showImageForEmptyUri set, a null or empty URI shows the default drawable in
			// place of a loaded image.
			ImageLoader.getInstance().displayImage(cover, coverImage, coverOptions);
			ImageLoader.getInstance().displayImage(icon, avatarView, avatarOptions);

			usernameView.setText(userName);

			if (!StringUtils.isBlank(sign)) {
				signView.setVisibility(View.VISIBLE);
				signView.setText(sign);
			} else {
				signView.setVisibility(View.GONE);
			}

			// 1 shows the male icon and 2 the female icon; any other value hides the icon.
			switch (sex) {
			case 1:
				sexImage.setVisibility(View.VISIBLE);
				sexImage.setImageResource(R.drawable.sex_male);
				break;
			case 2:
				sexImage.setVisibility(View.VISIBLE);
				sexImage.setImageResource(R.drawable.sex_female);
				break;
			default:
				sexImage.setVisibility(View.GONE);
				break;
			}

			updateUnreadDot();
		}
	}

	private void updateUnreadDot() {
		// Missing keys default to "0", so with neither time stored both are 0 and the dot stays
		// hidden.
		long lastClickTime = parseLongSafe(userCache.getString("hx_msg_my_last_msg_click_time", String.valueOf(0)));
		long lastNotificationReceiveTime = parseLongSafe(userCache.getString("hx_msg_last_notification_receive_time", String.valueOf(0)));
		
		// For example, a click at 1000 and a notification at 1500 show the dot; equal times hide
		// it.
		if (lastNotificationReceiveTime > lastClickTime) {
			unreadDot.setVisibility(View.VISIBLE);
		} else {
			unreadDot.setVisibility(View.INVISIBLE);
		}
	}

}
