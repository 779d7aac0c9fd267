/*
 * Searches programs by keyword and shows the results page by page in a pull-to-refresh list;
 * tapping a row opens that program's detail screen. A search from the button clears the shared
 * programs list and requests from offset 0. Pulling to refresh requests the next page, using the
 * current list size as the offset. Both paths go through searchPrograms, and the program manager
 * answers through onSuccess or onError, which close the wait dialog and end the refresh. The
 * programs list is the adapter's backing data, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback, OnRefreshListener {

    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private TextView noDataView;
    TextView searchButton;
    private EditText keywordEditText;
    private ProgressDialog progressDialog;
    private ProgramAdapter adapter;
    private ProgramManager dataManager;
    /**
     * Backing list shared with the adapter. Its size is also the offset for the next page request.
     */
    private List<ProgramDetail> programs;

    /**
     * Hides the keyboard, shows the wait dialog, then asks for 10 results starting at offset
     * start. Results arrive through onSuccess or onError.
     */
    private void searchPrograms(String keyword, int start) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus; the catch keeps that from
        // stopping the search.
        if (manager.isActive()) {
            try {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showProgressDialog();
        // The page size of 10 is what the modulo check in onSuccess relies on to detect a short
        // final page.
        dataManager.searchPrograms(keyword, start, 10, this);
    }

    /**
     * Any non-zero code counts as a failure, even when content is present.
     */
    private boolean isResponseValid(ApiResponse<Object> response) {
        return response != null && response.getCode() == 0 && response.getContent() != null;
    }

    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.act_search_topbar_back_btnimg);
        searchButton = (TextView) findViewById(R.id.act_search_topbar_search_btntv);
        keywordEditText = (EditText) findViewById(R.id.act_search_topbar_content_et);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.act_search_program_lv);
        listView = pullToRefreshListView.getRefreshableView();
        noDataView = (TextView) findViewById(R.id.act_search_no_data_tv);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        programs = new ArrayList<>();
        adapter = new ProgramAdapter(this, programs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        // The empty-state text stays visible until a first page of results arrives.
        noDataView.setVisibility(View.VISIBLE);
        keywordEditText.setOnKeyListener(new SearchEnterKeyListener(this));
    }

    public void showProgressDialog() {
        // A dialog that is still showing is reused, so overlapping requests do not stack dialogs.
        // A null or dismissed one is replaced with a new instance.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
            progressDialog.show();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String keyword = keywordEditText.getText().toString();
        if (!StringUtils.isBlank(keyword)) {
            // The offset is the number of rows already loaded. For example, with 20 programs
            // shown, the next request starts at 20.
            searchPrograms(keyword, programs.size());
        } else {
            // With a blank keyword nothing is requested, but the refresh spinner still has to be
            // stopped.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // The dialog and spinner are closed before any branch, so every outcome, including the
        // early break below, ends the wait UI.
        dismissProgressDialog();
        pullToRefreshListView.onRefreshComplete();
        ApiResponse<Object> response = (ApiResponse<Object>) result;
        switch (requestCode) {
            // Only request code 10 is handled; any other code leaves the list untouched.
            case 10:
                // A bad response empties the list and shows the empty-state text, so stale results
                // are not left on screen.
                if (!isResponseValid(response) || response.getContent() == null) {
                    LogUtil.logObjectError(this, "\u8bf7\u6c42\u8fd4\u56de\u7684\u6570\u636e\u6709\u8bef:myFmCount == null");
                    showToast(getResources().getString(R.string.hint_error_api_response_error));
                    programs.clear();
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    ProgramPage page = (ProgramPage) response.getContent();
                    List<ProgramDetail> list = page.getPrograms();
                    // Appending stops when the page is empty or the list size is not a multiple of
                    // 10. With 20 loaded and a full page, 20 % 10 = 0, so the page is appended to
                    // make 30. After a short page of 7, the list holds 7 and 7 % 10 = 7, so later
                    // pulls only show the no-more-data toast.
                    if (list == null || list.size() <= 0 || programs.size() % 10 > 0) {
                        showToast(getResources().getString(R.string.hint_no_more_data));
                        break;
                    } else {
                        programs.addAll(list);
                        adapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Object result, int requestCode, int errorCode) {
        dismissProgressDialog();
        pullToRefreshListView.onRefreshComplete();
        // A failed request discards all loaded results and shows the empty-state text along with
        // the network dialog.
        programs.clear();
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(View.VISIBLE);
        showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable),
                new SearchDismissListener(this));
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_search_topbar_back_btnimg:
                StatService.onEvent(this, "SEARCH_TOP_BACK", "CLICK", 1);
                finish();
                break;
            case R.id.act_search_topbar_search_btntv:
                StatService.onEvent(this, "SEARCH_TOP_SEARCH", "CLICK", 1);
                // The list is cleared before the keyword is checked, so a blank keyword still
                // empties the results. A non-blank one starts again from offset 0.
                programs.clear();
                adapter.notifyDataSetChanged();
                String keyword = keywordEditText.getText().toString();
                if (!StringUtils.isBlank(keyword)) {
                    searchPrograms(keyword, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        dataManager = ProgramManager.getInstance();
        initViews();
        setBackKeyListener(new SearchFinishCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatService.onEvent(this, "SEARCH_TOP_PLAYING", "CLICK", 1);
        Intent intent = new Intent(this, ProgramDtlAct.class);
        // Row positions are one ahead of the programs list here, so row 1 maps to programs[0].
        intent.putExtra("PROGRAM_ID", programs.get(position - 1).getProgram_id());
        startActivity(intent);
    }
}
