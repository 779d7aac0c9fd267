/*
 * Shows a pull-to-refresh list of presenters, filled from a cached copy or, when there is none,
 * from UserApi.loadAnchorList starting at page 0. Pulling down sends code 12 to reload, and
 * pulling up sends code 13 with the next page number. onSuccess reads the items of the returned
 * FeedPage and replaces or extends the presenters list that the adapter shows, caching only
 * non-empty reloads. Tapping a row opens UserHomePage with that item's user_id.
 */
package com.renvono.upfm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.adapter.PresenterAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.FeedItem;
import com.renvono.upfm.model.FeedPage;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

public class PresenterFrag extends BaseFragment implements AdapterView.OnItemClickListener, ResponseCallback, OnRefreshListener2 {

    private MainAct mainAct;
    private PullToRefreshListView refreshListView;

    private PresenterAdapter adapter;
    /**
     * Shared with the adapter. appendPresenters mutates this list and then notifies the adapter,
     * so the list must be changed in place rather than replaced once initViews has run.
     */
    private List<FeedItem> presenters;

    private Storage cacheStore;

    private UserApi presenterRequester;

    public PresenterFrag() {
        setLazyLoad(false);
    }

    /**
     * Clearing first makes the size 0, so a reload always adds its items. When appending, items go
     * in only if the current size is a multiple of 10. At 30 items a new page is added; at 34 the
     * no-more-data toast is shown instead.
     */
    private void appendPresenters(List<FeedItem> pList, boolean clear) {
        if (clear) {
            presenters.clear();
        }

        if (presenters.size() % 10 != 0) {
            mainAct.showToast(mainAct.getString(R.string.hint_no_more_data));
        } else {
            if (pList != null) {
                presenters.addAll(pList);
            }
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initViews() {
        super.initViews();

        this.refreshListView = findView(R.id.frag_presenter_lv);
        ListView listView = refreshListView.getRefreshableView();

        this.refreshListView.setOnRefreshListener(this);

        // When the cache has items they are shown without a request. An empty or missing cache
        // starts a page-0 load under a dialog that the callbacks hide.
        this.presenters = loadPresenterList();
        if (this.presenters == null || this.presenters.size() <= 0) {
            this.presenters = new ArrayList<FeedItem>();
            presenterRequester.loadAnchorList(0, 12, this);
            mainAct.showDialogContainer();
        }

        this.adapter = new PresenterAdapter(mainAct, presenters);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);

        this.refreshListView.setRefreshing(true);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from page 0 with code 12, so onSuccess replaces the list.
        presenterRequester.loadAnchorList(0, 12, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // The indicators are ended first so that every early return below still leaves the list
        // usable.
        mainAct.hideDialogContainer();
        refreshListView.onRefreshComplete();

        ApiResponse upResult = (ApiResponse) result;
        if (upResult == null) {
            String msg = mainAct.getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "upResult == null, request code = " + requestCode + ":" + msg);
            mainAct.showToast(msg);
            return;
        }

        // A non-zero code is a failure. A blank server message is replaced by the generic
        // unknown-error text.
        if (upResult.getCode() != 0) {
            String msg = upResult.getMsg();

            if (StringUtils.isBlank(msg)) {
                msg = mainAct.getString(R.string.hint_error_unknow);
            }

            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            mainAct.showToast(msg);
            return;
        }

        String msg;

        switch (requestCode) {
            case 12:
            case 13:

                FeedPage presenterContent = (FeedPage) upResult.getContent();
                if (presenterContent == null) {
                    msg = mainAct.getString(R.string.hint_error_response_empty);
                    LogUtil.logObjectError(this, "presenterContent == null, request code = " + requestCode + ":" + msg);
                    mainAct.showToast(msg);
                    return;
                }

                List<FeedItem> pList = presenterContent.getPrograms();
                // A non-empty code-12 result replaces the list and is cached. A non-empty code-13
                // result is appended and not cached.
                if (pList != null && pList.size() > 0) {

                    if (requestCode == 12) {
                        appendPresenters(pList, true);
                        savePresenterList(presenters);
                    } else {
                        appendPresenters(pList, false);
                    }

                } else {
                    mainAct.showToast(mainAct.getString(R.string.hint_no_more_data));
                    // An empty reload clears the shown list but keeps the previously cached one.
                    if (requestCode == 12) {
                        appendPresenters(pList, true);
                    }
                }
                break;
        }

    }

    @Override
    public void onError(Object result, int requestCode, int downloaded) {
        // Unlike the success path, the indicators are hidden before the error dialog appears.
        mainAct.hideDialogContainer();
        refreshListView.onRefreshComplete();
        mainAct.showSingleButtonDialog(mainAct.getString(R.string.hint_error_net_unavailable), new PresenterDismissListener(this));
    }

    /**
     * Uses the key "presenter_list", which loadPresenterList reads back.
     */
    public void savePresenterList(List<FeedItem> pList) {
        cacheStore.putObject("presenter_list", pList);
    }

    /**
     * Yields null when nothing is stored, since getObject is given null as its fallback.
     */
    @SuppressWarnings("unchecked")
    public List<FeedItem> loadPresenterList() {
        return (List<FeedItem>) cacheStore.getObject("presenter_list", null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page requested is size / 10. For example, 20 items request page 2, and 0 items
        // request page 0.
        presenterRequester.loadAnchorList(presenters.size() / 10, 13, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.frag_presenter);

        // These fields are read by initViews and every callback, so they must be set here before
        // those run.
        this.mainAct = (MainAct) getActivity();
        this.cacheStore = mainAct.getUpApp().getCacheStorage();
        presenterRequester = UserApi.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mainAct, UserHomePage.class);
        // The clicked position is shifted down by one to index the list: row 1 maps to
        // presenters.get(0).
        intent.putExtra("user_id", presenters.get(position - 1).getUser_id());
        mainAct.startActivity(intent);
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
