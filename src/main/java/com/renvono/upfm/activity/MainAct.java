/*
 * Hosts the main tabbed screen: a bottom bar swaps Discovery, Subscribed and My fragments into one
 * container, and a top bar reflects player state and opens the playing subject. On creation it
 * takes the player binder, player handler and storage from the application. It also logs into the
 * chat service, registers a receiver for chat command broadcasts and asks SystemApi for upgrade
 * info under request code 10; the answer can raise an upgrade dialog. The activity listens to the
 * player only between onResume and onPause. Two stored timestamps, the last My-tab click and the
 * last notification receive time, decide whether the My tab shows a red dot.
 */
package com.renvono.upfm.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.fragment.DiscoveryFrag;
import com.renvono.upfm.fragment.MyFrag;
import com.renvono.upfm.fragment.SubscribedFrag;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.UpgradeInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.DigestUtil;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.BottomBar;
import com.renvono.upfm.widget.BottomBarListener;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

public class MainAct extends BaseActivity implements PlayerListener,
		ResponseCallback, BottomBarListener, TopBarListener {
    
    private TopBar topBar;
	BottomBar bottomBar;
	
	private RelativeLayout dialogContainer;
	
	private DiscoveryFrag discoveryFrag;
	private SubscribedFrag subscribedFrag;
	private MyFrag myFrag;
	
	UpApplication app;
	Storage prefs;
	
	private PlayerHandler playerHandler;
	private PlayerBinder playerService;
	
	/**
	 * 把表示时间的String转换为long
	 * @param strTime 要转换的字符串
	 * @return 返回值
	 */
    private long parseLong(String strTime) {
        // Any value Long.valueOf rejects, such as null or "abc", leaves the result at 0, so a
        // missing or malformed stored time counts as the earliest possible time.
        long id = 0;
        try {
            id = Long.valueOf(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    
	private void initViews() {
		bottomBar = (BottomBar) findViewById(R.id.act_main_bottombar);
		dialogContainer = (RelativeLayout) findViewById(R.id.act_main_dialog_container_rl);
		topBar = (TopBar)findViewById(R.id.act_main_topbar);
		
		// Both helpers use the bars looked up just above, so they have to run after those
		// findViewById calls.
		initTopBar();
        initBottomBar();
	}
	
    /**
     * 初始化topBar
     */
    private void initTopBar() {
        topBar.setAudioBtnVisible(true);
        topBar.setLeftBtnRes(R.drawable.setting);
        topBar.setEventListener(this);
        topBar.setLeftBtnEventListener(new MainSettingClickListener(this));
    }

    /**
     * 初始化BottomBar
     */
    private void initBottomBar() {
        // Shows Discovery through the same handler a click uses. That handler swaps in the
        // fragment only while the bar's selected position is not 0, and here it is called before
        // setSelectedTab(0).
        on_0_TabClick(null);
        bottomBar.setSelectedTab(0);
        bottomBar.setEventListener(this);
    }
    
    /**
     * 表示“我”侧是否有新消息可以查看，更新小红点
     */
    private void updateMyRedDot() {
        // Both times are millisecond strings in storage that default to "0". For example, a
        // notification stored at 1700 with the last My click at 1600 lights the dot; equal values
        // leave it off.
        long lastClickTime = parseLong(prefs.getString("hx_msg_main_last_my_click_time", String.valueOf(0)));
        long lastNotificationTime = parseLong(prefs
                .getString("hx_msg_last_notification_receive_time", String.valueOf(0)));
        if (lastNotificationTime > lastClickTime) {
            bottomBar.setMyRpImg(true);
        } else {
            bottomBar.setMyRpImg(false);
        }
    }
    
    /**
     * 初始化环信数据
     */
    private void initChat(){
        // Registered here and unregistered in onDestroy, so the receiver spans the activity's
        // whole life.
        IntentFilter cmdFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        registerReceiver(cmdMessageReceiver, cmdFilter);
        EMChat.getInstance().setAppInited();
        String userId = UserApi.getInstance().getUserId();
        // The chat password is the upper-cased digest of the user id, so it can be rebuilt from
        // the id alone.
        app.getChatService().login(userId, DigestUtil.digest(userId).toUpperCase());
    }
	
	@Override
    public void onPlayStart() {
	    topBar.setAudioPlaying(true);
	}

    @Override
    public void onBufferUpdate(int bufferPercent) {

	}

	/**
     * 播放进度更新
     * @param timePlayed 当前播放时刻
     * @param timeTotal 总时长
     */
    @Override
    public void onTimeUpdate(int timePlayed, int timeTotal) {
        // Each progress tick switches the icon back to playing if the bar shows it stopped, so the
        // bar catches up even without a start or resume event.
        if (!topBar.isAudioPlaying()) {
            topBar.setAudioPlaying(true);
        }
    }

    /**
     * Only request code 10, the upgrade check sent in onCreate, is handled, and other codes do
     * nothing. A failed or empty response is logged and otherwise ignored.
     */
    @Override
    public void onSuccess(Object data, int reqCode) {
		switch (reqCode) {
		case 10:
			ApiResponse resp = (ApiResponse) data;

			if (resp == null || resp.getCode() != 0
					|| resp.getContent() == null) {
				LogUtil.logObjectError(this, "检查更新时获取的数据为空");
				return;
			}
			
			UpgradeInfo upInfo = (UpgradeInfo) resp.getContent();

			String newVersionName = upInfo.getUpgrade_version();
			// Stays null if the package lookup fails, and that null then reaches both the version
			// comparison and the dialog text.
			String oldVersionName = null;
			try {
				oldVersionName = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			LogUtil.logObjectInfo(this, "newVersionName=" + newVersionName);
			LogUtil.logObjectInfo(this, "oldVersionName=" + oldVersionName);

			// The dialog appears only when StringUtils.isVersionNewer reports the server's version
			// as newer than the installed one.
			if (StringUtils.isVersionNewer(oldVersionName,
					upInfo.getUpgrade_version())) {
				showUpgradeDialog(oldVersionName, newVersionName,
						upInfo.getUpgrade_msg(), upInfo.getUpgrade_force(),
						upInfo.getUpgrade_url());
			}
			break;
		}
	}

	/**
	 * Failed requests, including the upgrade check, produce no message.
	 */
	@Override
	public void onError(Object data, int reqCode, int errorCode) {

	}

	/**
	 * 显示升级提示对话框
	 * @param oldVersion 旧版本版本号
	 * @param newVersion 新版本版本号
	 * @param upgradeMsg 更新提示
	 * @param forceUpgrade 是否强制更新
	 * @param upgradeUrl 更新地址
	 */
    public void showUpgradeDialog(String oldVersion, String newVersion,
			String upgradeMsg, int forceUpgrade, String upgradeUrl) {
		// Always lists the current and new versions, and appends notes when the server sent a
		// message or the upgrade is forced. For example, forceUpgrade 1 with a blank message
		// appends the default forced text, while forceUpgrade 0 with a blank message shows just
		// the two versions. Forcing and the download link are passed on to
		// UpdateDialogClickListener.
		Resources res = getResources();
		String title = res.getString(R.string.title_dialog_upgrade);
		String msg = res.getString(R.string.label_dialog_upgrade_cur_version)
				+ oldVersion + "\n\n"
				+ res.getString(R.string.label_dialog_upgrade_new_version)
				+ newVersion;
		if (!StringUtils.isBlank(upgradeMsg) || forceUpgrade == 1) {
			if (StringUtils.isBlank(upgradeMsg))
				upgradeMsg = res
						.getString(R.string.label_dialog_upgrade_force_defmsg);
			msg += "\n\n"
					+ res.getString(R.string.label_dialog_upgrade_msg)
					+ "\n" + upgradeMsg;
		}
		showDialog(title, msg, new UpdateDialogClickListener(this, forceUpgrade, upgradeUrl));
	}

	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
	}

	@Override
	public void onPlayStop(int newState) {
		topBar.setAudioPlaying(false);
	}

	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
	}

	public void showDialogContainer() {
		dialogContainer.setVisibility(View.VISIBLE);
	}

	public void hideDialogContainer() {
		dialogContainer.setVisibility(View.GONE);
	}
	
	public void showLoginPrompt() {
		showDialog(getString(R.string.hint_ques_login_or_register), 
		        getString(R.string.hint_anonymous_login_for_more_function), 
		        new ExitToEntryDialogListener(this));
	}
	
    // ------------ BottomBarListener Start

	@Override
	public void on_0_TabClick(View bottomBarTab) {
		StatService.onEvent(this, "MAIN_ACT_BOTTOM_DISCOVERY", "CLICK", 1);
		// Clicking the tab that is already selected only records the statistics event. Each
		// fragment is created on first use and reused on later switches.
		if (bottomBar.getSelectedPos() != 0) {
			if (discoveryFrag == null) {
				discoveryFrag = new DiscoveryFrag();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.act_main_container_fl, discoveryFrag)
					.commit();
			
			// Discovery shows a search box in place of a title.
			topBar.setSearchBoxVisible(true);
			topBar.setLeftBtnVisible(false);
			topBar.setTitleTvVisible(false);
		}
	}

	@Override
	public void on_1_TabClick(View bottomBarTab) {
	    StatService.onEvent(this, "MAIN_ACT_BOTTOM_SUBSCRIBE", "CLICK", 1);
		if (bottomBar.getSelectedPos() != 1) {
			if (subscribedFrag == null) {
				subscribedFrag = new SubscribedFrag();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.act_main_container_fl, subscribedFrag)
					.commit();
			
			topBar.setSearchBoxVisible(false);
			topBar.setLeftBtnVisible(false);
			topBar.setTitleTvVisible(true);
			topBar.setTitle(getResources().getString(R.string.title_subcription));
		}
	}

	@Override
	public void on_2_TabClick(View bottomBarTab) {
	}

	@Override
	public void on_3_TabClick(View bottomBarTab) {
	}

	@Override
	public void on_4_TabClick(View bottomBarTab) {
	    StatService.onEvent(this, "MAIN_ACT_BOTTOM_MY", "CLICK", 1);
		if (bottomBar.getSelectedPos() != 4) {
			if (myFrag == null) {
				myFrag = new MyFrag();
			}
			
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.act_main_container_fl, myFrag).commit();
			topBar.setSearchBoxVisible(false);
			topBar.setTitleTvVisible(true);
            topBar.setTitle(getResources().getString(R.string.title_my));
			// The left settings button is hidden for the anonymous user id and shown for any other
			// id.
			if (UserApi.getInstance().getUserId().equals("anonymous")){
				topBar.setLeftBtnVisible(false);
			}else {
				topBar.setLeftBtnVisible(true);
			}
			
			bottomBar.setMyRpImg(false);
			// Stores this visit's time, which updateMyRedDot compares with the last notification
			// time. The dot is also cleared at once instead of waiting for the next resume.
			prefs.putString("hx_msg_main_last_my_click_time", String.valueOf(System.currentTimeMillis()));
		}
	}

	// ------------ BottomBarListener End
	
	// ------------ TopBarListener Start
	
    @Override
    public void onAudioClick(View topBarAudioBtn) {
        StatService.onEvent(this, "MAIN_ACT_TOP_PLAYING", "CLICK", 1);
        // Either value is null when there is no binder. The detail screen opens only when both a
        // subject and a program are current.
        Subject sub = playerService == null ? null : playerService.getCurrentSubject();
        ProgramDetail pgm = playerService == null ? null : playerService.getCurrentProgram();
        if (pgm != null && sub != null) {
            Intent intent = new Intent(MainAct.this, SubjectDtlAct.class);
            intent.putExtra("SUBJECT", sub);
            intent.putExtra("PROGRAM", pgm);
            MainAct.this.startActivity(intent);
        }
    }
    
    @Override
    public void onBackClick(View topBarBackBtn) {

    }
	
	// ------------ TopBarListener End
    
	/**
	 * 广播接收器处理环信广播消息
	 */
    private BroadcastReceiver cmdMessageReceiver = new MessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		
		app = this.getUpApp();
		// The binder and handler may still be null here; onResume fetches them again in that case.
		playerService = app.getPlayerBinder();
        playerHandler = app.getPlayerHandler();
        prefs = app.getStorage();

		
		initViews();
		setBackKeyListener(backPressHandler);
		// initChat uses app, so it runs after app is assigned above.
		initChat();
		
		// 检查升级
		SystemApi.getInstance().loadUpgrade(10,
				this);
	}
	
	/**
	 * 返回键处理回调
	 */
	private ActionCallback backPressHandler = new BackPressHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initChat.
		unregisterReceiver(cmdMessageReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here keeps player callbacks from touching the top bar while the screen is not
		// in front.
		playerHandler.setPlayerListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playerHandler == null) {
            playerHandler = app.getPlayerHandler();
        }
        if (playerService == null) {
            playerService = app.getPlayerBinder();
        }
		
		playerHandler.setPlayerListener(this);
        
        // Events that arrived while the screen was paused were not received, so the icon is synced
        // from the binder. With no binder, the icon shows not playing.
        if (playerService != null && playerService.isPlaying()) {
            topBar.setAudioPlaying(true);
        } else {
            topBar.setAudioPlaying(false);
        }
		
		// Rechecks the red dot each time the screen returns.
		updateMyRedDot();
	}

}
