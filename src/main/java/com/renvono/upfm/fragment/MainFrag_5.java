/*
 * Runs the settings tab of the main screen. The tab is a list with a header holding the avatar,
 * the name, the profile and My FM entries and a Wi-Fi download switch, plus a footer logout
 * button. onCreate prepares the cache, image options and user bus that initViews and onResume rely
 * on, and onResume needs the views bound by initViews. Tapping the upgrade item shows a waiting
 * container and starts an asynchronous check with this fragment as listener. onHttpResponse
 * validates the reply, compares versions and may offer a dialog that downloads the new package.
 * The Wi-Fi switch state is persisted in appCache under "is_download_with_wifi".
 */
package com.renvono.upfm.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.AdviceAct;
import com.renvono.upfm.activity.LoginAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.MyFmAct;
import com.renvono.upfm.activity.SetProfileAct;
import com.renvono.upfm.adapter.SettingFragListAdapter;
import com.renvono.upfm.bus.UpBusOther;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.cache.AppCache;
import com.renvono.upfm.util.cache.SPreferenceCache;
import com.renvono.upfm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * 主页5--设置
 *
 */
public class MainFrag_5 extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, UpHttpRespListener {
	/**
	 * Request id passed to checkForUpgrade and matched again in onHttpResponse to pick the upgrade
	 * branch.
	 */
	private static final int REQ_CODE_CHECK_UPGRADE = 0x0a;
	private TextView anonyLoginBtnTv;// 匿名登录,设置登录后可用
	private ListView settingLv;// 设置选项列表
	private TextView userNameTv;// 用户名
	private RoundImageView avatarRimg;// 用户头像
	private CheckBox wifiCb;// wifi开关
	private RelativeLayout myFmRl;// 我的FM
	private RelativeLayout userProfileRl;// 用户基本资料,点击进入设置详细资料页面
	private TextView exitLoginBtnTv;// 退出登录按钮,点击进入登录页面
	private View listFooter;// listview尾部
	private View listHeader;// listview头部

	private DisplayImageOptions avatarOptions;
	private UpBusUser busUser;
	private MainAct parentAct;
	private AppCache appCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_main_5th);
		parentAct = (MainAct) getActivity();
		appCache = SPreferenceCache.getSPreferenceCache(UpApplication.getInstance());
		// Empty or failed avatar URIs fall back to the default drawable. RGB_565 uses two bytes
		// per pixel instead of four, and each loaded image fades in over 300 ms.
		avatarOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.avatar_default)
		.showImageOnFail(R.drawable.avatar_default)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		busUser=UpBusUser.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the analytics library can time how long this page
		// stays visible.
		StatService.onResume(this);
		//设置本页头像和名字
		String userName=busUser.getCacheUserName();
		String userIcon=busUser.getCacheUserIcon();
		int userAnonymous=busUser.getCacheUserAnonymous();
		//是游客就显示登录按钮,否则显示资料
		if(userAnonymous!=0){
			settingLv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.VISIBLE);
		}else{
			settingLv.setVisibility(View.VISIBLE);
			anonyLoginBtnTv.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(userIcon, avatarRimg,
					avatarOptions);
			userNameTv.setText(userName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		anonyLoginBtnTv=(TextView) findView(R.id.frag_main_5th_login_btntv);
		anonyLoginBtnTv.setOnClickListener(this);
		settingLv = (ListView) findView(R.id.frag_main_5th_setting_lv);
		// 添加listview列表项
		String[] settingArr = getActivity().getResources().getStringArray(
				R.array.label_setting_items);
		// Copies the string array into the ArrayList that the adapter is constructed with.
		ArrayList<String> settingItems = new ArrayList<String>();
		for (int i = 0; i < settingArr.length; i++) {
			settingItems.add(settingArr[i]);
		}
		// 添加listview头部
		listHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_setting_list_header, null);
		// The header is added before setAdapter, which older ListView versions require. It also
		// takes position 0, shifting the item positions seen by onItemClick.
		settingLv.addHeaderView(listHeader);
		userProfileRl=(RelativeLayout) listHeader.findViewById(R.id.view_setting_list_header_profile_rl);
		myFmRl=(RelativeLayout) listHeader.findViewById(R.id.view_setting_list_header_my_fm_rl);
		avatarRimg = (RoundImageView) listHeader.findViewById(R.id.view_setting_list_header_avatar_rimg);
		userNameTv = (TextView) listHeader.findViewById(R.id.view_setting_list_header_username_tv);
		wifiCb = (CheckBox) listHeader.findViewById(R.id.view_setting_list_header_wifi_cb);
		userProfileRl.setOnClickListener(this);
		myFmRl.setOnClickListener(this);
		wifiCb.setOnCheckedChangeListener(this);
		// Defaults to true when nothing is stored. The listener is registered first, so if the
		// stored value differs from the layout's initial state, onCheckedChanged fires here too:
		// it sends an analytics event and writes the same value back.
		boolean isWifiChecked=appCache.getBoolean("is_download_with_wifi", true);
		wifiCb.setChecked(isWifiChecked);
		// 添加listview末尾
		listFooter = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_setting_list_footer, null);
		settingLv.addFooterView(listFooter);
		exitLoginBtnTv = (TextView) listFooter
				.findViewById(R.id.view_setting_list_footer_exit_btn);
		exitLoginBtnTv.setOnClickListener(this);
		// 设置适配器
		SettingFragListAdapter adapter = new SettingFragListAdapter(
				getActivity(), settingItems);
		settingLv.setAdapter(adapter);
		settingLv.setOnItemClickListener(this);
	}

	/**
	 * 显示版本升级对话框
	 * 
	 * @param curVersionName
	 *            当前版本号
	 * @param newVersionName
	 *            最新版本号
	 * @param upgradeUrl
	 *            新版本下载地址
	 */
	private void showUpgradeDialog(String curVersionName, String newVersionName,final String upgradeUrl) {
		// One listener handles both dialog buttons. Negative only dismisses, and positive starts
		// the download of upgradeUrl.
		parentAct.showDialog("版本更新", "当前版本:" + curVersionName
				+ "\n\n最新版本:" + newVersionName, new DialogInterface.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;

				case DialogInterface.BUTTON_POSITIVE:
					LogUtil.logObjectInfo(this, "在这里执行更新动作");
					// DownloadManager exists from API 9 (Gingerbread). The version guard is why
					// the NewApi lint warning is suppressed.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
						DownloadManager downloadManager=(DownloadManager) parentAct.getSystemService(Context.DOWNLOAD_SERVICE);
		                Uri uri = Uri.parse(upgradeUrl);
		                DownloadManager.Request request = new DownloadManager.Request(uri);
		                // This request allows both mobile and Wi-Fi networks; the
		                // is_download_with_wifi setting is not read here.
		                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		                request.setVisibleInDownloadsUi(false);
		                // Saves into the public Downloads directory under the file name
		                // StringUtils.getFileName derives from the URL.
		                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StringUtils.getFileName(upgradeUrl));
		                long id=downloadManager.enqueue(request);
		                //保存id
		                 parentAct.getUpApp().setDownloadId(id);
		                 LogUtil.logObjectInfo(this, "download id ="+id);
					}else{
						// Below API 9 the URL is handed to whatever activity handles ACTION_VIEW
						// for it.
						Uri uri = Uri.parse(upgradeUrl);
						Intent downloadIntent=new Intent(Intent.ACTION_VIEW, uri);
						startActivity(downloadIntent);			
					}
					break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, so 1 and 2 are the first two entries of label_setting_items.
		// The header, the footer and any other entry fall through to default.
		switch (position) {
		case 1:
			//版本更新
			StatService.onEvent(parentAct, "SETTING_UPGRADE", "CLICK", 1);
			// Paired with hideDialogContainer, which both response callbacks call first, so the
			// container closes on success and on error alike.
			parentAct.showDialogContainer();
			UpBusOther.getInstance().checkForUpgrade(REQ_CODE_CHECK_UPGRADE, this);
			break;
		case 2:
			//反馈意见
			StatService.onEvent(parentAct, "SETTING_SUGGEST", "CLICK", 1);
			Intent intent=new Intent(parentAct,AdviceAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_main_5th_login_btntv:
			// The visitor login button also calls logout before opening the login screen.
			// Finishing the hosting activity removes the main screen from the back stack.
			UpApplication.getInstance().logout();
			Intent intent=new Intent(parentAct,LoginAct.class);
			parentAct.startActivity(intent);
			getActivity().finish();
			break;
		case R.id.view_setting_list_footer_exit_btn:
			StatService.onEvent(parentAct, "SETTING_EXIT", "CLICK", 1);
			//清空cache数据
			UpApplication.getInstance().logout();
			//直接进入登录页面
			Intent exitIntent=new Intent(parentAct,LoginAct.class);
			parentAct.startActivity(exitIntent);
			getActivity().finish();
			break;
		case R.id.view_setting_list_header_profile_rl:
			//点击修改用户资料
			StatService.onEvent(parentAct, "SETTING_PROFILE", "CLICK", 1);
			Intent profileIntent=new Intent(parentAct,SetProfileAct.class);
			parentAct.startActivity(profileIntent);
			break;
		case R.id.view_setting_list_header_my_fm_rl:
			//点击进入我的fm
			StatService.onEvent(parentAct, "SETTING_MY_FM", "CLICK", 1);
			Intent myFmIntent=new Intent(parentAct,MyFmAct.class);
			parentAct.startActivity(myFmIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.view_setting_list_header_wifi_cb:
			if(isChecked){
				StatService.onEvent(parentAct, "SETTING_WIFI_ON", "CLICK", 1);
			}else{
				StatService.onEvent(parentAct, "SETTING_WIFI_OFF", "CLICK", 1);
			}
			// This is the value initViews reads back, with true as its default.
			appCache.setBoolean("is_download_with_wifi", isChecked);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断 响应结果是否正确
	 * 
	 * @param upResult
	 * @return 结果正确返回true,否则提示错误并返回false
	 */
	private boolean isResultCorrect(ApiResponse<Object> upResult) {
		// Only a non-null response with code 0 returns true. A null response toasts the
		// empty-response hint. A nonzero code toasts the server's message, or hint_error_unknow
		// when that message is blank; for example, code 3 with an empty msg shows
		// hint_error_unknow and returns false.
		boolean isCorrect = false;
		if (upResult == null) {
			String errStr = parentAct.getResources().getString(
					R.string.hint_error_response_empty);
			parentAct.showToast(errStr);
		} else if (upResult.getCode() != 0) {
			String errStr = upResult.getMsg();
			if (StringUtils.isBlank(errStr)) {
				errStr = parentAct.getResources().getString(R.string.hint_error_unknow);
			}
			parentAct.showToast(errStr);
		} else {
			isCorrect = true;
		}
		return isCorrect;
	}

	@Override
	public void onHttpResponse(Object result, int requestId) {
		// Hidden before anything else so the waiting container closes whatever the outcome.
		parentAct.hideDialogContainer();
		@SuppressWarnings("unchecked")
		ApiResponse<Object> upResult = (ApiResponse<Object>) result;
		if (!isResultCorrect(upResult)) {
			LogUtil.logObjectError(this, "request code = " + requestId);
		} else {
			switch (requestId) {
			case REQ_CODE_CHECK_UPGRADE:
				//检查升级
				UpgradeInfo apiUpgrade=(UpgradeInfo) upResult.getContent();
				if(apiUpgrade==null){
					String errStr = parentAct.getResources().getString(
							R.string.hint_error_response_empty);
					LogUtil.logObjectError(this, "request code = " + requestId+":"+errStr);
					parentAct.showToast(errStr);
				}else{
					// Stays null if the package lookup fails. It is then passed as null both to
					// isVersionNewer and to the dialog text.
					String oldVersionName = null;
				    String newVersionName=apiUpgrade.getUpgrade_version();
					try {
						oldVersionName = parentAct.getPackageManager()
								.getPackageInfo(parentAct.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					LogUtil.logObjectInfo(this, "newVersionName=" + newVersionName);
					LogUtil.logObjectInfo(this, "oldVersionName=" + oldVersionName);
					// Only a true result from isVersionNewer(installed, offered) opens the upgrade
					// dialog; otherwise the user is told the app is current.
					if(StringUtils.isVersionNewer(oldVersionName, apiUpgrade.getUpgrade_version())){
						//有新版本,显示升级对话框
						showUpgradeDialog(oldVersionName, newVersionName,apiUpgrade.getUpgrade_url());
					}else{
						//没有新版本
						parentAct.showToast("已经是最新的版本了");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHttpResponseWithError(Object result, int requestId,
			int errCode) {
		// Neither errCode nor result is inspected, so every failure shows the same
		// network-unavailable dialog, whose single button only dismisses it.
		parentAct.hideDialogContainer();
		parentAct.showSingleButtonDialog(
				parentAct.getResources().getString(R.string.hint_error_net_unavailable),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
