/*
 * A download page whose single ListView shows one of two tabs: downloaded subjects from
 * SubjectManager, or active download tasks from DownloadBinder. The visibility of the two
 * indicator layouts is the only record of which tab is shown, and onItemClick reads it to pick the
 * list. Each tab load builds a new adapter with a "more" listener that opens a dialog. Both
 * dialogs share the moreDialog field and pass their button actions to helper listeners. The top
 * bar's audio icon follows the application's player through PlayerListener callbacks, registered
 * in onResume and cleared in onPause.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.DownloadingAdapter;
import com.renvono.upfm.adapter.SubjectAdapter;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.DownloadListener;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载页面
 */
public class DownloadPageAct extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnItemLongClickListener, PlayerListener, TopBarListener {
    private PlayerHandler playerHandler;

    private TopBar topBar;
    private TextView subjectTabTv;
    private TextView downloadingTabTv;
    private RelativeLayout subjectIndicator;
    /**
     * The indicators' visibility doubles as the current tab: exactly one is VISIBLE after either
     * load method runs.
     */
    RelativeLayout downloadingIndicator;
    private ListView listView;
    /**
     * Stays null until loadDownloadingList finds a download manager.
     */
    List<DownloadSubject> downloadingList;
    DownloadingAdapter downloadingListAdapter;
    private List<Subject> subjects;
    private SubjectAdapter subjectAdapter;

    /**
     * All three come from the application or a singleton in onCreate before initViews uses them.
     */
    PlayerBinder player; // 音频播放器
    SubjectManager downloadCache; // 缓存服务
    DownloadBinder downloadManager; // 下载管理器

    /**
     * Both dialog builders share this field, so only one "more" dialog can be open at a time.
     */
    private AlertDialog moreDialog; // 更多弹出窗
    long lastUpdateTime = 0;
    long lastRefreshTime = 0;
    private final long timeoutMillis = 5000;

    /**
     * 显示主题更多弹出窗。
     */
    void showSubjectMoreDialog(Subject subj) {
        // An open dialog blocks a second one. A dismissed dialog is simply dropped below, and a
        // new one is built.
        if (moreDialog != null && moreDialog.isShowing())
            return;

        if (moreDialog != null) {
            moreDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_subj_more, null);

        // All four buttons send their clicks to this listener, which is bound to the chosen
        // subject.
        DownloadPageMenuListener menuListener = new DownloadPageMenuListener(this, subj);

        Button collectionBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_collection_btn);
        Button shareBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_share_btn);
        Button deleteBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_delete_btn);
        Button cancelBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_cancel_btn);

        View dialog0Divider = dialogView
                .findViewById(R.id.dialog_subj_more_0_divider);
        View dialog1Divider = dialogView
                .findViewById(R.id.dialog_subj_more_1_divider);

        // The collection button and its divider are hidden for downloads, while the share, delete
        // and cancel buttons stay.
        collectionBtn.setVisibility(View.GONE);
        dialog0Divider.setVisibility(View.GONE);

        collectionBtn.setOnClickListener(menuListener);
        shareBtn.setOnClickListener(menuListener);
        deleteBtn.setOnClickListener(menuListener);
        cancelBtn.setOnClickListener(menuListener);

        builder.setView(dialogView);
        moreDialog = builder.create();

        Window window = moreDialog.getWindow();
        // A transparent window background lets only the inflated layout draw.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        moreDialog.show();
    }

    /**
     * 将指定的主题从本地缓存删除。
     */
    void deleteSubject(Subject subj) {
        // A blank path, or a file that is not there, skips the file delete, but the cache record
        // is still removed.
        String path = downloadCache.getLocalPath(subj);
        if (!StringUtils.isBlank(path)) {
            File target = new File(path);
            if (target.exists()) {
                target.delete();
            }
        }

        downloadCache.removeDownloaded(subj);

        // Reloading rebuilds the adapter and also switches the view back to the subjects tab.
        loadSubjects();
    }

    /**
     * 显示节目更多弹出窗。
     */
    final void showTaskMoreDialog(int index) {
        // Same open-dialog guard as showSubjectMoreDialog.
        if (moreDialog != null && moreDialog.isShowing())
            return;

        if (moreDialog != null) {
            moreDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_subj_more, null);

        // The index points into downloadingList, the download task list.
        DownloadPageTaskMenuListener menuListener = new DownloadPageTaskMenuListener(this, index);

        Button collectionBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_collection_btn);
        Button shareBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_share_btn);
        Button deleteBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_delete_btn);
        Button cancelBtn = (Button) dialogView
                .findViewById(R.id.dialog_subj_more_cancel_btn);

        View dialog0Divider = dialogView
                .findViewById(R.id.dialog_subj_more_0_divider);
        View dialog1Divider = dialogView
                .findViewById(R.id.dialog_subj_more_1_divider);

        // Same layout and hidden collection button as the subject dialog, but the buttons act on a
        // task index.
        collectionBtn.setVisibility(View.GONE);
        dialog0Divider.setVisibility(View.GONE);

        collectionBtn.setOnClickListener(menuListener);
        shareBtn.setOnClickListener(menuListener);
        deleteBtn.setOnClickListener(menuListener);
        cancelBtn.setOnClickListener(menuListener);

        builder.setView(dialogView);
        moreDialog = builder.create();

        Window window = moreDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        moreDialog.show();
    }

    /**
     * 初始化页面上的各种控件。
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_download_page_topbar);
        initTopBar();

        subjectTabTv = (TextView) findViewById(R.id.act_download_page_top_0_tv);
        subjectTabTv.setOnClickListener(this);
        downloadingTabTv = (TextView) findViewById(R.id.act_download_page_top_1_tv);
        downloadingTabTv.setOnClickListener(this);
        subjectIndicator = (RelativeLayout) findViewById(R.id.act_download_page_0_indicator_rl);
        downloadingIndicator = (RelativeLayout) findViewById(R.id.act_download_page_1_indicator_rl);

        // listView must be found before loadSubjects, which sets its adapter.
        listView = (ListView) findViewById(R.id.act_download_page_content_lv);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The page opens on the downloaded-subjects tab.
        loadSubjects();
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        topBar.setBackBtnVisible(true);
        topBar.setAudioBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getString(R.string.download_page_title));
        topBar.setEventListener(this);
    }

    /**
     * 加载已下载的主题。
     */
    private void loadSubjects() {
        subjectIndicator.setVisibility(View.VISIBLE);
        downloadingIndicator.setVisibility(View.INVISIBLE);

        subjects = downloadCache.loadDownloadedSubjects();
        // A null result becomes an empty list, so the adapter and onItemClick always get a list
        // here.
        if (subjects == null) {
            LogUtil.logObjectError(this, "获取本地缓存的下载主题列表为空");
            subjects = new ArrayList<Subject>();
        }

        // A new adapter replaces the list contents on each load, rather than refreshing the
        // existing one.
        subjectAdapter = new SubjectAdapter(
                this, subjects, new DownloadPageItemListener(this));
        listView.setAdapter(subjectAdapter);
        subjectAdapter
                .setMoreBtnClickListener(new DownloadPageMoreListener(this));
    }

    /**
     * 加载下载任务。
     */
    final void loadDownloadingList() {
        subjectIndicator.setVisibility(View.INVISIBLE);
        downloadingIndicator.setVisibility(View.VISIBLE);

        // With no download manager, downloadingList keeps whatever list it held before.
        if (downloadManager != null) {
            downloadingList = downloadManager.getDownloadList();
        }

        downloadingListAdapter = new DownloadingAdapter(
                this, downloadingList);
        listView.setAdapter(downloadingListAdapter);
        downloadingListAdapter
                .setMoreBtnClickListener(new DownloadPageTaskMoreListener(this));
    }

    /**
     * 关闭更多弹出窗。
     */
    final void dismissMoreDialog() {
        // A dialog that is built but no longer showing is left in the field; the show methods drop
        // it later.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
    }

    /**
     * The field initializer runs before onCreate, so the listener exists when onCreate hands it to
     * playerHandler.
     */
    private DownloadListener downloadListener = new DownloadPageRefreshListener(this);

    @Override
    public void onPlayStart() {
        topBar.setAudioPlaying(true);
    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    @Override
    public void onTimeUpdate(int current, int total) {
        // Sets the playing icon if it is off, for example when playback was already running before
        // this page was listening.
        if (!topBar.isAudioPlaying()) {
            topBar.setAudioPlaying(true);
        }
    }

    @Override
    public void onPlayPause() {
        topBar.setAudioPlaying(false);
    }

    @Override
    public void onPlayStop(int state) {
        topBar.setAudioPlaying(false);
    }

    @Override
    public void onPlayResume() {
        topBar.setAudioPlaying(true);
    }

    @Override
    public void onAudioClick(View view) {
        // A null player gives null for both values, and nothing opens unless a subject and a
        // program are both present.
        Subject currentSubject = player == null ? null : player.getCurrentSubject();
        ProgramDetail currentProgram = player == null ? null : player.getCurrentProgram();

        if (currentProgram != null && currentSubject != null) {
            Intent intent = new Intent(DownloadPageAct.this,
                    SubjectDtlAct.class);
            intent.putExtra("SUBJECT", currentSubject);
            intent.putExtra("PROGRAM", currentProgram);
            startActivity(intent);
        }
    }


    @Override
    public void onBackClick(View view) {
        finish();
    }



    @Override
    public void onClick(View v) {
        // Each tab tap reloads that tab's data from its source.
        switch (v.getId()) {
            case R.id.act_download_page_top_0_tv:
                loadSubjects();
                break;

            case R.id.act_download_page_top_1_tv:
                loadDownloadingList();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_download_page);

        UpApplication upApplication = getUpApp();
        player = upApplication.getPlayerBinder();
        playerHandler = upApplication.getPlayerHandler();
        // The download listener is set once here; onPause only clears the player listener.
        playerHandler.setDownloadListener(downloadListener);

        downloadManager = upApplication.getDownloadBinder();
        downloadCache = SubjectManager.getInstance();

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The downloading tab is checked first; the visible indicator decides whether position indexes
        // downloadingList or subjects.
        if (downloadingIndicator.getVisibility() == View.VISIBLE) {
            // Tapping a task hands it to toggleDownload. The position indexes downloadingList
            // because the downloading adapter is the one shown.
            downloadManager.toggleDownload(downloadingList.get(position));

        } else if (subjectIndicator.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(DownloadPageAct.this,
                    SubjectDtlAct.class);
            intent.putExtra("SUBJECT", subjects
                    .get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false leaves long presses unconsumed, so the list treats them as unhandled.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener keeps player callbacks from reaching a paused page.
        playerHandler.setPlayerListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerHandler.setPlayerListener(this);

        // Player callbacks are missed while paused, so the icon is set from the player's current
        // state on return.
        if (player != null && player.isPlaying()) {
            topBar.setAudioPlaying(true);
        } else {
            topBar.setAudioPlaying(false);
        }
    }

}
