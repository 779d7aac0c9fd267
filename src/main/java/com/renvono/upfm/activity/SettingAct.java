/*
 * Settings screen that ties each row of the layout to an action: a stats event, the password,
 * feedback or current-audio screens, clearing the cache, logging out, or an upgrade check. The
 * upgrade check is the one asynchronous path. A click shows a spinner and sends request code 10.
 * onSuccess or onError then closes the spinner and shows an upgrade dialog, a toast or a
 * network-error dialog. The player callbacks keep the top bar's audio indicator in step with
 * playback. The screen registers itself with the player handler in onResume and removes itself in
 * onPause.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

/**
 * 设置界面
 */
public class SettingAct extends BaseActivity implements View.OnClickListener, PlayerListener, ResponseCallback, TopBarListener {

    private TopBar topBar;              // 顶部设置栏
    private RelativeLayout accountBtn;          // 个人资料按钮
    private RelativeLayout cleanCacheBtn;               // 清除缓存按钮
    private RelativeLayout upgradeBtn;              // 应用升级按钮
    private RelativeLayout adviceBtn;               // 意见反馈按钮
    private RelativeLayout aboutBtn;                    // 关于按钮
    private RelativeLayout mdfPswBtn;               // 修改密码按钮
    private TextView accountTv;                         // 帐号文本显示
    private Button exitAccountBtn;              // 退出帐号按钮
    /**
     * Fetched from the application on the first onResume and then kept; onPause uses it without a
     * null check, which relies on onResume having run first.
     */
    private PlayerHandler playerHandler;
    /**
     * Can stay null when the application has no player binder yet; every use in this class checks
     * for null, and each resume tries to fetch it again while it is null.
     */
    private PlayerBinder playerService;

    /**
     * Set on the first onResume; the password row and the account label read the mobile number
     * from it.
     */
    private UserApi userManager;                    // 用户相关请求封装
    /**
     * Holds a spinner only while an upgrade request is outstanding; dismissProgress resets it to
     * null, so showProgress builds a fresh one next time.
     */
    private ProgressDialog progressDialog;

    /**
     * Looks up each row and makes this activity its click listener; must run after setContentView
     * in onCreate, because findViewById finds nothing before a layout is set.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_setting_topbar);
        initTopBar();
        accountBtn = (RelativeLayout) findViewById(R.id.act_setting_account_rl_btn);
        accountBtn.setOnClickListener(this);
        cleanCacheBtn = (RelativeLayout) findViewById(R.id.act_setting_clean_cache_rl_btn);
        cleanCacheBtn.setOnClickListener(this);
        upgradeBtn = (RelativeLayout) findViewById(R.id.act_setting_upgrade_rl_btn);
        upgradeBtn.setOnClickListener(this);
        adviceBtn = (RelativeLayout) findViewById(R.id.act_setting_give_advise_rl_btn);
        adviceBtn.setOnClickListener(this);
        aboutBtn = (RelativeLayout) findViewById(R.id.act_setting_about_rl_btn);
        aboutBtn.setOnClickListener(this);
        // 关于按钮不显示
        aboutBtn.setVisibility(View.GONE);
        exitAccountBtn = (Button) findViewById(R.id.act_setting_exit_account_btn);
        exitAccountBtn.setOnClickListener(this);
        mdfPswBtn = (RelativeLayout) findViewById(R.id.act_setting_mdf_psw_rl_btn);
        mdfPswBtn.setOnClickListener(this);

        accountTv = (TextView) findViewById(R.id.act_setting_account_tv);
    }

    private void initTopBar() {
        topBar.setAudioBtnVisible(true);
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getString(R.string.title_setting));
        topBar.setEventListener(this);
    }

    @Override
    public void onPlayStart() {
        topBar.setAudioPlaying(true);
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    @Override
    public void onTimeUpdate(int time, int duration) {
        // Time ticks can arrive with no preceding onPlayStart, for example when playback began
        // before this screen registered; the check changes the top bar only when the indicator is
        // off.
        if (!topBar.isAudioPlaying()) {
            topBar.setAudioPlaying(true);
        }
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // The spinner is closed first, so every later return path, including the error toasts,
        // leaves no spinner behind.
        dismissProgress();
        ApiResponse response = (ApiResponse) data;
        if (response == null) {
            String msg = getResources().getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            showToast(msg);
            return;
        }

        // Code 0 means success; any other code is shown with the server's message, or with a
        // generic unknown-error text when that message is blank.
        int respCode = response.getCode();
        if (respCode != 0) { // 错误
            String msg = response.getMsg();
            if (StringUtils.isBlank(msg)) {
                msg = getResources().getString(R.string.hint_error_unknow);
            }
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            showToast(msg);
            return;
        }


        // Only request code 10, the upgrade check sent from onClick, is handled; any other code
        // reaching this point does nothing more.
        switch (requestCode) {
            // 查询最新版更新信息
            case 10: {
                UpgradeInfo upgradeInfo = (UpgradeInfo) response.getContent();
                if (upgradeInfo == null) {
                    String msg = getString(R.string.hint_error_response_empty);
                    LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
                    showToast(msg);
                    break;
                }

                // oldVersion stays null if the package lookup fails, and that null is passed to
                // both the version comparison and the dialog text.
                String oldVersion = null;
                String newVersion = upgradeInfo.getUpgrade_version();
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    oldVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                LogUtil.logObjectInfo(this, "newVersionName=" + newVersion);
                LogUtil.logObjectInfo(this, "oldVersionName=" + oldVersion);

                // The dialog appears only when the server's version is newer than the installed
                // versionName; otherwise a toast says the app is already current.
                if (StringUtils.isVersionNewer(oldVersion, upgradeInfo.getUpgrade_version())) {
                    showUpgradeDialog(oldVersion, newVersion, upgradeInfo.getUpgrade_msg(), upgradeInfo.getUpgrade_force(), upgradeInfo.getUpgrade_url());

                } else {
                    showToast(getString(R.string.hint_upgrade_already_newest));
                }
            }
            break;
        }


    }

    @Override
    public void onError(Object data, int requestCode, int errorCode) {
        dismissProgress();
        // Every failure, whatever its request or error code, closes the spinner and shows the same
        // network-unavailable dialog.
        showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new SettingDismissListener(this));
    }

    // 弹出升级提示框
    public void showUpgradeDialog(String oldVersion, String newVersion, String tip, int updateType, String apkUrl) {
        // The message lists the current version, a blank line, then the new version. A tip section
        // is appended when the server sent a tip or when updateType is 1. Example: a blank tip
        // with updateType 1 shows the default forced-update text, while a blank tip with
        // updateType 0 shows only the two versions. updateType and apkUrl go to the dialog
        // listener.
        Resources res = getResources();

        String title = res.getString(R.string.title_dialog_upgrade);
        String msg = res.getString(R.string.label_dialog_upgrade_cur_version) + oldVersion + "\n\n"
                + res.getString(R.string.label_dialog_upgrade_new_version) + newVersion;

        if (!StringUtils.isBlank(tip) || (updateType == 1)) {
            if (StringUtils.isBlank(tip)) {
                tip = res.getString(R.string.label_dialog_upgrade_force_defmsg);
            }

            msg = msg + "\n\n" + res.getString(R.string.label_dialog_upgrade_msg) + "\n" + tip;
        }

        showDialog(title, msg, new SettingUpdateDialogListener(this, updateType, apkUrl));
    }

    @Override
    public void onPlayPause() {
        topBar.setAudioPlaying(false);
    }

    @Override
    public void onPlayStop(int state) {
        topBar.setAudioPlaying(false);
    }

    // 恢复播放
    @Override
    public void onPlayResume() {
        topBar.setAudioPlaying(true);
    }

    public void showProgress() {
        // A new dialog is built only when none is showing, so a second click during a request does
        // not stack spinners.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
            progressDialog.show();
        }

    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 显示当前音频
    @Override
    public void onAudioClick(View v) {
        StatService.onEvent(this, "SETTING_ACT_TOP_PLAYING", "CLICK", 1);

        // playerService is null until a resume finds the player service bound; nothing opens then.
        if (playerService == null) {
            return;
        }
        // Both the current subject and its program are needed to open the detail screen; if either
        // is missing, the tap is ignored.
        Subject subject = playerService.getCurrentSubject();
        ProgramDetail programDetail = playerService.getCurrentProgram();
        if ((programDetail == null) || (subject == null)) {
            return;
        }

        Intent it = new Intent(this, SubjectDtlAct.class);
        it.putExtra("SUBJECT", subject);
        it.putExtra("PROGRAM", programDetail);
        startActivity(it);
    }

    @Override
    public void onBackClick(View v) {
        StatService.onEvent(this, "SETTING_ACT_TOP_BACK", "CLICK", 1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 帐号管理/个人信息修改
            case R.id.act_setting_account_rl_btn:
                StatService.onEvent(this, "SETTING_ACT_ACCOUNT", "CLICK", 1);
                break;
            // 修改帐号密码
            case R.id.act_setting_mdf_psw_rl_btn:
                StatService.onEvent(this, "SETTING_ACT_MDF_PSW", "CLICK", 1);
                Intent it = new Intent(this, ModifyPasswordAct.class);
                // The stored mobile number goes to the password screen under the key mobile_num.
                it.putExtra("mobile_num", userManager.getUserMobile());
                startActivity(it);
                break;
            // 清除缓存
            case R.id.act_setting_clean_cache_rl_btn:
                StatService.onEvent(this, "SETTING_ACT_CLEAN", "CLICK", 1);
                // The success toast follows the cache call directly; no result from cleanCache is
                // checked.
                UpApplication.getInstance().cleanCache();
                showToast(getString(R.string.setting_hint_clean_cache_succeed));
                break;
            // 应用升级
            case R.id.act_setting_upgrade_rl_btn:
                StatService.onEvent(this, "SETTING_ACT_UPGRADE", "CLICK", 1);
                // The spinner is shown before the request so onSuccess or onError can close it.
                showProgress();
                SystemApi.getInstance().loadUpgrade(10, this);
                break;
            // 意见反馈
            case R.id.act_setting_give_advise_rl_btn:
                StatService.onEvent(this, "SETTING_ACT_ADVICE", "CLICK", 1);
                Intent adviceIt = new Intent(this, AdviceAct.class);
                this.startActivity(adviceIt);
                break;
            // 退出帐号
            case R.id.act_setting_exit_account_btn:
                StatService.onEvent(this, "SETTING_ACT_EXIT", "CLICK", 1);
                // The session is cleared before the entry screen starts, and every open screen
                // finishes so that back does not return to a logged-out page.
                UpApplication.getInstance().logout();
                Intent exitIt = new Intent(this, EntryAct.class);
                startActivity(exitIt);
                getUpApp().getActivityManager().finishAllActivities();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerHandler.setPlayerListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dependencies are fetched lazily and reused afterwards; a null player binder is retried
        // on each resume.
        if (playerHandler == null) {
            playerHandler = getUpApp().getPlayerHandler();
        }
        if (playerService == null) {
            playerService = getUpApp().getPlayerBinder();
        }
        if (userManager == null) {
            userManager = UserApi.getInstance();
        }

        // Re-registering on every resume is needed because onPause clears the listener.
        playerHandler.setPlayerListener(this);

        // The indicator is re-read from the binder because playback events are not delivered to
        // this screen while it is paused.
        if (playerService != null && playerService.isPlaying()) {
            topBar.setAudioPlaying(true);
        } else {
            topBar.setAudioPlaying(false);
        }

        // The account label is refreshed on every resume, not just once in onCreate.
        accountTv.setText(userManager.getUserMobile());
    }
}
