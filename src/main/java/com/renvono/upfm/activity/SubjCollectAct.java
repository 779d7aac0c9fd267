/*
 * Screen listing the user's collected subjects in a pull-to-refresh list, paged in tens. Pulling
 * down, and the first load from initViews, requests page 0 with request code 11, which replaces
 * the list. Pulling up requests page subjects.size()/10 with code 12, which appends. Code 40
 * carries a delete result for selectedSubject, which is then removed from the list and cleared.
 * Each row's more button opens a menu with share, delete and cancel, and the player callbacks
 * update the top bar indicator and redraw the rows.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.SubjectAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.CollectPage;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选集收藏
 */
public class SubjCollectAct extends BaseActivity implements AdapterView.OnItemClickListener, PlayerListener, ResponseCallback, TopBarListener, OnRefreshListener2 {

    private TopBar topBar;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private List<Subject> subjects;
    private SubjectAdapter adapter;
    private UpApplication application;

    /**
     * Read once in onCreate and possibly null; onAudioClick and onResume both check for null
     * before use.
     */
    PlayerBinder playerService;
    private PlayerHandler playerHandler;

    /**
     * Must be set before initViews, because initViews immediately sends the first load through it.
     */
    SubjectManager collectRequest;

    private ProgressDialog progressDialog;
    private AlertDialog moreDialog;
    /**
     * The subject that a delete targets; after code 40 it is reset to null in both onSuccess and
     * onError, so a later result cannot act on a stale pick.
     */
    Subject selectedSubject = null;


    /**
     * Opens only when no menu is showing, so a second tap while the menu is open is ignored. Each
     * opening builds a new dialog bound to the given subject, with the collect button and its
     * divider hidden.
     */
    void showMoreDialog(Subject subject) {
        if (moreDialog == null || !moreDialog.isShowing()) {

            if (moreDialog != null)
                moreDialog = null;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_subj_more, null);
            View.OnClickListener listener = new SubjCollectItemMenuListener(this, subject);

            Button collectionBtn = (Button) view.findViewById(R.id.dialog_subj_more_collection_btn);
            Button shareBtn = (Button) view.findViewById(R.id.dialog_subj_more_share_btn);
            Button deleteBtn = (Button) view.findViewById(R.id.dialog_subj_more_delete_btn);
            Button cancelBtn = (Button) view.findViewById(R.id.dialog_subj_more_cancel_btn);
            View collectionHr = view.findViewById(R.id.dialog_subj_more_0_divider);
            view.findViewById(R.id.dialog_subj_more_1_divider);

            // 隐藏"收藏"按钮
            collectionBtn.setVisibility(View.GONE);
            collectionHr.setVisibility(View.GONE);


            collectionBtn.setOnClickListener(listener);
            shareBtn.setOnClickListener(listener);
            deleteBtn.setOnClickListener(listener);
            cancelBtn.setOnClickListener(listener);

            builder.setView(view);
            moreDialog = builder.create();
            // Colour 0 is fully transparent, so only the inflated layout is visible and not the
            // default dialog frame.
            moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            moreDialog.show();
        }
    }

    /**
     * A refresh empties the list before adding the new page.
     */
    private void addSubjects(List<Subject> subs, boolean isRefresh) {
        if (isRefresh) {
            subjects.clear();
        }

        // Items are added only when the current count is a multiple of 10. With 0, 10 or 20 held,
        // the page is added; with 15 held, it is skipped and the adapter is not notified.
        if (subjects.size() % 10 == 0) {
            subjects.addAll(subs);
            adapter.notifyDataSetChanged();
        }


    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_subj_collect_topbar);
        initTopBar();
        pullListView = (PullToRefreshListView) findViewById(R.id.act_subj_collect_lv);
        listView = pullListView.getRefreshableView();
        subjects = new ArrayList<Subject>();
        adapter = new SubjectAdapter(this, subjects, new SubjCollectItemListener(this));
        adapter.setMoreBtnClickListener(new SubjCollectMoreListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(this);


        // The spinner is shown before the first request; onSuccess or onError closes it.
        showProgress();
        onPullDownToRefresh(null);
    }

    private void initTopBar() {
        topBar.setBackBtnVisible(true);
        topBar.setAudioBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getString(R.string.subj_collect_title));
        topBar.setEventListener(this);
    }

    private void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.hint_waiting_dialog));
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Clears the reference only when a menu was actually showing.
     */
    final void dismissMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
    }

    @Override
    public void onPlayStart() {
        topBar.setAudioPlaying(true);
        // Redraws the visible rows after each playback state change, alongside the top bar
        // indicator.
        listView.invalidateViews();
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    @Override
    public void onTimeUpdate(int time, int duration) {
        if (!topBar.isAudioPlaying())
            topBar.setAudioPlaying(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        LogUtil.logObjectInfo(this, "onPullDownToRefresh");
        // Page 0 with code 11 means the result replaces the whole list.
        collectRequest.loadCollectedSubjects(0, 11, this);
    }

    // 回复成功
    @Override
    public void onSuccess(Object data, int requestCode) {
        // The spinner and the pull-to-refresh state are reset before any check, so every response
        // path ends the refresh animation.
        dismissProgress();
        pullListView.onRefreshComplete();
        ApiResponse response = (ApiResponse) data;
        if (response == null) {
            String msg = getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            showToast(msg);
            return;
        }

        int respCode = response.getCode();
        if (respCode != 0) {
            String msg = response.getMsg();
            if (StringUtils.isBlank(msg))
                msg = getString(R.string.hint_error_unknow);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            showToast(msg);
            return;
        }

        switch (requestCode) {
            // 刷新收藏列表
            case 11:
                // 收藏列表后续跟进加载
            case 12: {
                // Codes 11 and 12 share the parsing; a null page gives an unknown-error toast with
                // a fixed detail text.
                CollectPage page = (CollectPage) response.getContent();
                if (page == null) {
                    String msg = "获取收藏列表时发生错误";
                    LogUtil.logObjectError(this, msg);
                    msg = getString(R.string.hint_error_unknow) + ":" + msg;
                    showToast(msg);
                } else {
                    List<Subject> colSubjs = page.getCollects();
                    if (colSubjs != null && colSubjs.size() > 0) {
                        if (requestCode == 11)
                            addSubjects(colSubjs, true);
                        else
                            addSubjects(colSubjs, false);
                    } else {
                        // An empty result on a refresh clears the list and says there is no more
                        // data; an empty result on load-more changes nothing.
                        if (11 == requestCode) {
                            showToast(getString(R.string.hint_no_more_data));
                            subjects.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
            // 删除选集收藏
            case 40: {
                showToast(getString(R.string.program_dtl_hint_subj_collect_delete_ok));
                // Removes the first list entry equal to the selected subject and redraws.
                subjects.remove(selectedSubject);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // 清理选择的选集对象
        if (requestCode == 40) {
            selectedSubject = null;
        }
    }

    @Override
    public void onError(Object data, int requestCode, int errorCode) {
        // Every failure closes the spinner, ends the pull animation and shows the same network
        // dialog.
        dismissProgress();
        pullListView.onRefreshComplete();
        showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new SubjCollectDismissListener(this));
        if (requestCode == 40) {
            selectedSubject = null;
        }
    }

    @Override
    public void onPlayPause() {
        topBar.setAudioPlaying(false);
        listView.invalidateViews();
    }

    @Override
    public void onPlayStop(int state) {
        topBar.setAudioPlaying(false);
        listView.invalidateViews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LogUtil.logObjectInfo(this, "onPullUpToRefresh");

        // The page number is the item count divided by 10 with integer division; for example, 20
        // items request page 2, and 25 items also request page 2.
        collectRequest.loadCollectedSubjects(subjects.size() / 10, 12, this);

    }

    @Override
    public void onPlayResume() {
        topBar.setAudioPlaying(true);
        listView.invalidateViews();
    }

    @Override
    public void onAudioClick(View v) {
        // Both values fall back to null when there is no binder, and the guard below then ignores
        // the tap.
        Subject subject = playerService == null ? null : playerService.getCurrentSubject();
        ProgramDetail programDetail = playerService == null ? null : playerService.getCurrentProgram();
        if (programDetail == null || subject == null)
            return;

        Intent it = new Intent(this, SubjectDtlAct.class);
        it.putExtra("SUBJECT", subject);
        it.putExtra("PROGRAM", programDetail);
        startActivity(it);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_subj_collect);
        application = getUpApp();
        playerService = application.getPlayerBinder();
        playerHandler = application.getPlayerHandler();
        collectRequest = SubjectManager.getInstance();

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        Intent it = new Intent(this, ProgramDtlAct.class);
        // The tapped position is shifted down by one before indexing, so position 1 opens
        // subjects[0].
        it.putExtra("PROGRAM_ID", subjects.get(pos - 1).getProgram_id());
        startActivity(it);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback events stop reaching this screen while it is paused; onResume registers it
        // again and re-syncs the indicator.
        playerHandler.setPlayerListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        playerHandler.setPlayerListener(this);
        // Playback may have changed while paused, so the indicator is re-read from the binder.
        if (playerService != null && playerService.isPlaying())
            topBar.setAudioPlaying(true);
        else
            topBar.setAudioPlaying(false);
    }
}
