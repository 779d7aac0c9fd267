/*
 * Shows a pull-to-refresh list of programs, taken from a cached copy when one exists and otherwise
 * loaded from page 0. Pull-down and pull-up both call ProgramManager.loadProgramList with this
 * fragment as the callback, passing 12 for a reload and 13 for the next page. onSuccess uses that
 * same code to either replace or extend the programs list that the adapter displays. Only a
 * non-empty reload is written back to the cache. Tapping a row opens ProgramDtlAct with that
 * program's id.
 */
package com.renvono.upfm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

public class NewestProgFrag extends BaseFragment implements AdapterView.OnItemClickListener, ResponseCallback, OnRefreshListener2 {

    private MainAct mainAct;
    private Storage cacheStore;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private ProgramAdapter adapter;
    /**
     * Backing list for the adapter. appendPrograms edits it in place and then calls
     * notifyDataSetChanged, so after initViews builds the adapter, code should change the list's
     * contents rather than assign a new list.
     */
    private List<ProgramDetail> programs;

    private ProgramManager programRequester;

    public NewestProgFrag() {
        setLazyLoad(false);
    }

    /**
     * Stores the list under "newest_program_list", the same key loadCachedPrograms reads, so the
     * two must change together.
     */
    private void saveCachedPrograms(List<ProgramDetail> programs) {
        cacheStore.putObject("newest_program_list", programs);
    }

    /**
     * With clear set, the list is emptied first, so its size is 0 and the page always goes in.
     * Otherwise new items are added only while the current size is a multiple of 10. For example,
     * at 20 items the page is added, but at 25 items only the no-more-data toast is shown and
     * nothing is added.
     */
    private void appendPrograms(List<ProgramDetail> pList, boolean clear) {
        if (clear) {
            programs.clear();
        }

        if (programs.size() % 10 != 0) {
            mainAct.showToast(mainAct.getResources().getString(R.string.hint_no_more_data));
        } else {
            if (pList != null) {
                programs.addAll(pList);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when nothing is stored, because null is the fallback given to getObject. The
     * cast assumes the key only ever holds what saveCachedPrograms wrote.
     */
    @SuppressWarnings("unchecked")
    private List<ProgramDetail> loadCachedPrograms() {
        return (List<ProgramDetail>) cacheStore.getObject("newest_program_list", null);
    }

    @Override
    public void initViews() {
        super.initViews();

        this.refreshListView = findView(R.id.frag_prog_newest_lv);
        this.listView = this.refreshListView.getRefreshableView();
        this.refreshListView.setOnRefreshListener(this);

        // A non-empty cached list is shown as is and no request is sent here. Only an empty or
        // missing cache triggers a load of page 0 under a dialog, which onSuccess or onError
        // hides.
        this.programs = loadCachedPrograms();
        if (this.programs == null || this.programs.size() <= 0) {
            this.programs = new ArrayList<ProgramDetail>();
            programRequester.loadProgramList(0L, 0, 12, this);
            mainAct.showDialogContainer();
        }
        this.adapter = new ProgramAdapter(mainAct, programs);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        this.refreshListView.setRefreshing(true);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads from page 0 with code 12, which onSuccess treats as a replace.
        programRequester.loadProgramList(0L, 0, 12, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // The dialog and the refresh indicator are both cleared before any check, so every return
        // path below leaves the screen idle.
        mainAct.hideDialogContainer();
        refreshListView.onRefreshComplete();

        ApiResponse response = (ApiResponse) result;
        if (response == null) {
            String msg = mainAct.getResources().getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            mainAct.showToast(msg);
            return;
        }

        // Any non-zero code counts as a failure. The server message is shown, or a generic one
        // when the message is blank.
        if (response.getCode() != 0) {
            String msg = response.getMsg();
            if (StringUtils.isBlank(msg)) {
                msg = mainAct.getResources().getString(R.string.hint_error_unknow);
            }
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            mainAct.showToast(msg);
            return;
        }

        String msg;

        switch (requestCode) {

            case 12:
            case 13:
                ProgramPage content = (ProgramPage) response.getContent();
                if (content == null) {
                    msg = mainAct.getResources().getString(R.string.hint_error_response_empty);
                    LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
                    mainAct.showToast(msg);
                    return;
                }

                List<ProgramDetail> pList = content.getPrograms();
                // Only a non-empty reload replaces the list and refreshes the cache. A next-page
                // result is appended and leaves the cache alone.
                if (pList != null && pList.size() > 0) {
                    if (requestCode == 12) {
                        appendPrograms(pList, true);
                        saveCachedPrograms(programs);
                    } else {
                        appendPrograms(pList, false);
                    }
                } else {
                    mainAct.showToast(mainAct.getResources().getString(R.string.hint_no_more_data));
                    // An empty reload still clears the list through appendPrograms with clear set.
                    // The cache keeps its older contents, so the next initViews shows that older
                    // list.
                    if (requestCode == 12) {
                        appendPrograms(pList, true);
                    }
                }

                break;
        }

    }

    @Override
    public void onError(Object result, int requestCode, int downloaded) {
        // A network failure shows a one-button dialog and ends both loading indicators.
        mainAct.showSingleButtonDialog(mainAct.getResources().getString(R.string.hint_error_net_unavailable), new NewestProgDismissListener(this));
        mainAct.hideDialogContainer();
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page number is size / 10. With 20 items it asks for page 2, and with 25 items
        // it also asks for page 2. Code 13 makes onSuccess append rather than replace.
        programRequester.loadProgramList(0L, programs.size() / 10, 13, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.frag_prog_newest);

        // mainAct, cacheStore and programRequester are used by initViews and by every callback, so
        // they must be set before those run.
        this.mainAct = (MainAct) getActivity();
        this.cacheStore = mainAct.getUpApp().getCacheStorage();
        programRequester = ProgramManager.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is treated as one past the list index, so row 1 opens
        // programs.get(0).
        ProgramDetail pDetail = programs.get(position - 1);
        LogUtil.logObjectInfo(this, "program id = " + pDetail.getProgram_id());

        Intent intent = new Intent(mainAct, ProgramDtlAct.class);
        intent.putExtra("PROGRAM_ID", pDetail.getProgram_id());
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
