/*
 * Shows the welcome screen with register, login, WeChat, Weibo, QQ and guest buttons, and checks
 * for an app upgrade. onCreate stops any playback and downloads held by the application binders,
 * wires the buttons, and then requests upgrade info with tag 10. onSuccess turns that response
 * into a version comparison and possibly an upgrade dialog. The Weibo button keeps its SSO handler
 * so that onActivityResult can forward the authorization result to it. The register, login and
 * guest paths each start another activity and finish this one.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvono.upfm.R;
import com.renvono.upfm.auth.WeiboLoginHelper;
import com.renvono.upfm.auth.WechatLogin;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 欢迎界面Activity
 */
public class EntryAct extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/**
	 * Null until the Weibo button is pressed. onActivityResult forwards results only when it is
	 * set.
	 */
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
	IWXAPI wxApi;

	private PlayerBinder mediaService;
	private DownloadBinder downloadBinder;

	final private int entryRequestCode = 21;

	/**
	 * 绑定按钮
	 */
	private void bindButtons() {
		Button regBtn = (Button) findViewById(R.id.act_entry_register_btn);
		Button loginBtn = (Button) findViewById(R.id.act_entry_login_btn);
		Button weixinBtn = (Button) findViewById(R.id.act_entry_weixin_btn);
		Button weiboBtn = (Button) findViewById(R.id.act_entry_weibo_btn);
		Button qqBtn = (Button) findViewById(R.id.act_entry_qq_btn);
		Button walkAroundBtn = (Button) findViewById(R.id.act_entry_walk_aroung_btn);

		regBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
		weiboBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		walkAroundBtn.setOnClickListener(this);
		
		setBackKeyListener(new ExitAppCallback(this));
	}

	@Override
	public void onSuccess(Object result, int tag) {
		ApiResponse response = (ApiResponse) result;
		// Failures and empty content are only logged, and only when a response exists. No dialog
		// appears and the screen stays usable.
		if(response == null || response.getCode() != 0 || response.getContent() == null) {
			if(response != null) LogUtil.logInfo(getLocalClassName(), response.getMsg());
		} else {
			switch(tag) {
			case 10:
				UpgradeInfo remoteUpgrade = (UpgradeInfo) response.getContent();
				String newVersionName = remoteUpgrade.getUpgrade_version();
				String oldVersionName = null;
				try {
					// If the package lookup fails, oldVersionName stays null and is still passed
					// on to the comparison.
					oldVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				LogUtil.logObjectInfo(this, "newVersionName=" + newVersionName);
				LogUtil.logObjectInfo(this, "oldVersionName=" + oldVersionName);
				
				// The dialog appears only when StringUtils.isVersionNewer judges the remote
				// version newer than the installed one.
				if(StringUtils.isVersionNewer(oldVersionName, remoteUpgrade.getUpgrade_version())) {
					showUpgradeDialog(oldVersionName, newVersionName, remoteUpgrade.getUpgrade_msg(), 
						remoteUpgrade.getUpgrade_force(), remoteUpgrade.getUpgrade_url());
				}
				break;
			}
		}
	}

	/**
	 * The empty body means a failed upgrade check is ignored.
	 */
	@Override
	public void onError(Object result, int tag, int errorCode) {
	}

	/**
	 * 显示升级确认对话框
	 * 
	 * @param oldVer 现在版本
	 * @param newVer 最新版本
	 * @param msg 更新内容
	 * @param isForce 是否强制升级
	 * @param url 升级连接
	 */
	public void showUpgradeDialog(String oldVer, String newVer, String msg, int isForce, String url) {
		Resources res = getResources();
		String message;
		
		String title = res.getString(R.string.title_dialog_upgrade);

		// For example, oldVer 1.0, newVer 1.2, blank msg and isForce 0 give only the two version
		// lines, separated by a blank line.
		message = res.getString(R.string.label_dialog_upgrade_cur_version) + oldVer + "\n\n" + 
				res.getString(R.string.label_dialog_upgrade_new_version) + newVer;
		// The notes section is added when notes exist or the upgrade is forced. A forced upgrade
		// with blank notes uses the default forced-upgrade text instead.
		if(!StringUtils.isBlank(msg) || isForce == 1) {// 更新信息提示
			String upgrade_msg;
			
			upgrade_msg = StringUtils.isBlank(msg) ? res
					.getString(R.string.label_dialog_upgrade_force_defmsg) : msg;
			message += ("\n\n" + res.getString(R.string.label_dialog_upgrade_msg)
					+ "\n" + upgrade_msg);
		}
		
		// isForce and url are handed to UpdateDialogListener along with this activity.
		showDialog(title, message, new UpdateDialogListener(this, isForce, url));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// sso 授权，在授权结束后，必须执行下面代码
		super.onActivityResult(requestCode, resultCode, data);
		
		// The handler exists only after the Weibo button was used, hence the null check.
		if(weiboSsoHandler != null) weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
			case R.id.act_entry_register_btn:
				// 注册
				intent = new Intent(EntryAct.this, RegisterAct.class);
				startActivity(intent);
				// Register and login both finish this activity after starting the next one, so
				// back does not return here.
				finish();
				break;
			case R.id.act_entry_login_btn:
				intent = new Intent(EntryAct.this, LoginAct.class);
				startActivity(intent);
				finish();
				break;
			case R.id.act_entry_weixin_btn:
				WechatLogin wechat = new WechatLogin(getApplicationContext());
				wxApi = wechat.getApi();
				// The authorization request is sent only when the WeChat client is installed;
				// otherwise a toast asks the user to install it.
				if (wxApi.isWXAppInstalled()) {
					wechat.sendAuthRequest();
				} else {
					showToast("请先安装微信客户端。");
				}
				break;
			case R.id.act_entry_weibo_btn:
				WeiboLoginHelper whelper = new WeiboLoginHelper(this, getApplicationContext());
				// The SSO handler is stored before authorize() so that onActivityResult can pass
				// it the result.
				weiboSsoHandler = whelper.getSsoHandler();
				whelper.authorize();
				break;
			case R.id.act_entry_walk_aroung_btn:
				// 游客身份
				UserApi userApi = UserApi.getInstance();
				
				// Guest mode sets the user id to anonymous and blanks every profile field set
				// here, with sex 0, so none of an earlier user's values remain in those fields.
				userApi.setUserId("anonymous");
				userApi.setUserAuth("");
				userApi.setUserName("");
				userApi.setUserIcon("");
				userApi.setUserCover("");
				userApi.setUserSign("");
				userApi.setUserSex(0);
				userApi.setUserMobile("");
				
				intent = new Intent(EntryAct.this, MainAct.class);
				startActivity(intent);
				
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_entry);

		mediaService = getUpApp().getPlayerBinder();
		downloadBinder = getUpApp().getDownloadBinder();
		// Binders may be null when the services are not bound. When present, playback is stopped
		// and all downloads are stopped.
		if(mediaService != null) mediaService.stop();
		if(downloadBinder != null) downloadBinder.stopAll();

		bindButtons();
		
		// 检查程序更新
		SystemApi.getInstance().loadUpgrade(10, this);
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
