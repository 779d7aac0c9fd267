/*
 * Shows a paged, pull-to-refresh list of the users who praised one subject, taken from the launch
 * intent's "subj_id" and titled with "subj_title". Each resume clears the list, shows a waiting
 * dialog and requests page 0 with 10 users. Each pull requests the next page, derived from the
 * current list size. Results arrive in onSuccess under request code 42 and are appended. Tapping a
 * row opens that user's home page, and the top bar's audio icon follows player callbacks, which
 * are registered only between onResume and onPause.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.PraiseUserAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.PraiseList;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户列表活动界面
 */
public class PraiseUserAct extends BaseActivity implements AdapterView.OnItemClickListener, PlayerListener, ResponseCallback,
        TopBarListener, OnRefreshListener {
    private TopBar topBar;
    private UpApplication app;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private PlayerBinder playerService;
    private PlayerHandler playerHandler;
    private ProgressDialog waitingDialog;
    private SubjectManager apiClient;
    /**
     * The adapter is built over this same list instance, so the code mutates it in place and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<UserInfo> praiseUsers;
    private PraiseUserAdapter praiseAdapter;
    private Intent launchIntent;

    /**
     * Falls back to 0 when the intent carries no "subj_id" extra.
     */
    private long subjId;
    private String subjTitle;

    /**
     * 检查请求响应
     *
     * @param apiResponse 请求响应
     * @return true为请求成功
     */
    private boolean checkResponse(ApiResponse<Object> apiResponse) {
        if (apiResponse == null) {
            showToast(getResources().getString(R.string.hint_error_response_empty));
            return false;
        } else if (apiResponse.getCode() != 0) {
            String apiMsg = apiResponse.getMsg();
            showToast(StringUtils.isBlank(apiMsg) ? getResources().getString(R.string.hint_error_unknow) : apiMsg);
            return false;
        }
        return true;
    }

    /**
     * 打开用户主页
     *
     * @param userId 用户ID
     */
    private void openUserHome(String userId) {
        Intent startIntent = new Intent(this, UserHomePage.class);
        startIntent.putExtra("user_id", userId);
        startActivity(startIntent);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_praise_user_topbar);
        refreshListView = (PullToRefreshListView) findViewById(R.id.act_praise_user_lv);
        listView = refreshListView.getRefreshableView();
        setupTopBar();
        setupListView();
    }

    private void setupTopBar() {
        topBar.setBackBtnVisible(true);
        topBar.setAudioBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(subjTitle);
        topBar.setEventListener(this);
    }

    private void setupListView() {
        praiseUsers = new ArrayList<>();
        praiseAdapter = new PraiseUserAdapter(this, praiseUsers);
        listView.setAdapter(praiseAdapter);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
    }

    private void showWaitingDialog() {
        // A new dialog is built only when none is showing, so repeated resumes never stack
        // dialogs; dismissWaitingDialog nulls the field so the next call builds a fresh one.
        if (waitingDialog == null || !waitingDialog.isShowing()) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setMessage(getString(R.string.hint_waiting_dialog));
            waitingDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onPlayStart() {
        topBar.setAudioPlaying(true);
    }

    @Override
    public void onPlayResume() {
        topBar.setAudioPlaying(true);
    }

    @Override
    public void onTimeUpdate(int currentTime, int totalTime) {
        // Called on every progress tick, so the icon is only set when it is not already in the
        // playing state.
        if (!topBar.isAudioPlaying()) {
            topBar.setAudioPlaying(true);
        }
    }

    /**
     * With the header at position 0, a tap on position 3 reads praiseUsers index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 列表头部占一个位置
        String userId = praiseUsers.get(position - 1).getUser_id();
        openUserHome(userId);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        dismissWaitingDialog();
        ApiResponse<Object> response;
        PraiseList apiUserContent;
        List<UserInfo> apiUsers;

        // The raw cast relies on the callback delivering an ApiResponse; a null object still
        // reaches checkResponse and is reported there.
        response = (ApiResponse) object;
        if (!checkResponse(response)) {
            LogUtil.logObjectError(this, "request code = " + requestCode);

        } else {
            switch (requestCode) {
                case 42:
                    // The pull indicator is reset before the content checks, so it also stops
                    // spinning when the page is empty or rejected.
                    refreshListView.onRefreshComplete();
                    apiUserContent = (PraiseList) response.getContent();
                    if (apiUserContent == null) {
                        LogUtil.logObjectError(this, "apiUserContent == null");
                        break;
                    }
                    apiUsers = apiUserContent.getPraises();
                    // A list size that is not a multiple of 10 means the previous page was short,
                    // so this page is dropped: with 23 users loaded, 23 % 10 = 3, and the code
                    // shows "no more data" instead of appending. On the first load the size is 0,
                    // so this check passes.
                    if (apiUsers == null || apiUsers.size() == 0 || (praiseUsers.size() % 10 != 0)) {
                        LogUtil.logObjectError(this, "apiUsers == null || apiUsers.size() == 0 || praiseUsers.size()%10 != 0");
                        showToast(getString(R.string.hint_no_more_data));
                        break;
                    }
                    praiseUsers.addAll(apiUsers);
                    praiseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onError(Object result, int requestCode, int errorCode) {
        dismissWaitingDialog();
        // Both the waiting dialog and the refresh indicator are cleared before the error dialog
        // appears, so neither is left spinning behind it.
        refreshListView.onRefreshComplete();
        showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new PraiseUserDismissListener(this));
    }

    @Override
    public void onPlayPause() {
        topBar.setAudioPlaying(false);
    }

    @Override
    public void onPlayStop(int i) {
        topBar.setAudioPlaying(false);
    }

    @Override
    public void onBufferUpdate(int i) {
    }

    @Override
    public void onAudioClick(View view) {
        // The binder may be null, and the audio button does nothing unless both a current subject
        // and a current program exist.
        Subject subject = playerService == null ? null : playerService.getCurrentSubject();
        ProgramDetail program = playerService == null ? null : playerService.getCurrentProgram();

        if (program == null || subject == null) {
            return;
        }
        Intent startIntent = new Intent(this, SubjectDtlAct.class);
        startIntent.putExtra("SUBJECT", subject);
        startIntent.putExtra("PROGRAM", program);
        startActivity(startIntent);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Integer division turns the loaded count into the next page index. For example, 20 users
        // give page 2, which asks for users 20 to 29. Code 42 routes the reply to onSuccess's only
        // case.
        int pageIdx = praiseUsers.size() / 10;
        int pageSize = 10;
        apiClient.loadPraisedSubjects(subjId, pageIdx, pageSize, 42, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_praise_user);
        launchIntent = getIntent();
        subjTitle = launchIntent.getStringExtra("subj_title");
        subjId = launchIntent.getLongExtra("subj_id", 0);
        app = getUpApp();
        playerService = app.getPlayerBinder();
        playerHandler = app.getPlayerHandler();
        apiClient = SubjectManager.getInstance();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops player callbacks from touching this top bar while the
        // activity is in the background.
        playerHandler.setPlayerListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerHandler.setPlayerListener(this);
        // Callbacks were not received while paused, so the icon is resynced from the player's
        // current state.
        if (playerService != null && playerService.isPlaying()) {
            topBar.setAudioPlaying(true);
        } else {
            topBar.setAudioPlaying(false);
        }

        showWaitingDialog();
        // Each resume reloads from page 0. Returning from a user's home page therefore rebuilds
        // the list instead of appending duplicates to it.
        praiseUsers.clear();
        praiseAdapter.notifyDataSetChanged();
        apiClient.loadPraisedSubjects(subjId, 0, 10, 42, this);
    }
}
