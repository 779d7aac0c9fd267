/*
 * Shows a checklist of columns for one group and returns the ones the user checks. On create it
 * reads "which" and the already-selected ids from the launching intent. It builds FmInfo rows from
 * EditFmAct.getColumnsAt(which), keeping only ids of 100 or more, and pre-checks rows whose id is
 * in the selected list. Tapping a row toggles its flag. OK writes the checked ids and titles into
 * the same incoming intent and finishes with RESULT_OK, while cancel finishes without setting a
 * result.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.FmInfoAdapter;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.model.FmInfo;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class SelectFmInfoAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private FmInfoAdapter adapter;
    /**
     * The launching intent is kept and reused as the result intent, so the extras it arrived with
     * go back too.
     */
    private Intent intent;
    private ProgramManager dataManager;
    private ArrayList<Integer> selectedColumns;
    private List<FmInfo> columns;
    private TopBar topBar;
    private TextView cancelBtn, okBtn;
    /**
     * Index passed to EditFmAct.getColumnsAt to pick which column list to show.
     */
    private int which;

    private void initViews() {
        listView = (ListView) findViewById(R.id.act_select_fm_info_lv);
        topBar = (TopBar) findViewById(R.id.act_select_fm_topbar);
        cancelBtn = (TextView) findViewById(R.id.act_select_fm_cancel_btn);
        okBtn = (TextView) findViewById(R.id.act_select_fm_ok_btn);
        topBar.setTitle(getString(R.string.title_select_columns));
        topBar.setTitleTvVisible(true);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // initColumns depends on which and selectedColumns, so onCreate must set both before
        // calling initViews.
        initColumns();
    }

    private void initColumns() {
        columns = new ArrayList<>();
        List<Column> list = EditFmAct.getColumnsAt(which);
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                FmInfo entity = new FmInfo();
                Column c = list.get(i);
                // Columns with ids below 100 are skipped; for example, id 42 never appears. The id
                // is cast to int for the row.
                if (c.getColumn_id() >= 100) {
                    int id = (int) c.getColumn_id();
                    entity.setId(id);
                    entity.setTitle(c.getColumn_name());
                    entity.setSelected(false);
                    // Linear scan of the incoming ids: a row starts checked only when its id is in
                    // that list.
                    if (selectedColumns != null && selectedColumns.size() > 0) {
                        for (int k : selectedColumns) {
                            if (id == k) {
                                entity.setSelected(true);
                                break;
                            }
                        }
                    }
                    columns.add(entity);
                }
            }
        }
        // columns was created at the start of this method, so the adapter is always set, with an
        // empty list when nothing qualified.
        if (columns != null) {
            adapter = new FmInfoAdapter(this, columns);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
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
            case R.id.act_select_fm_cancel_btn:
                finish();
                break;
            case R.id.act_select_fm_ok_btn:
                ArrayList<Integer> ids = new ArrayList<>();
                // Titles are joined with two trailing spaces each; checking "A" and "B" gives "A
                // B  ".
                String names = "";
                for (FmInfo entity : columns) {
                    if (entity.isSelected()) {
                        LogUtil.logObjectError(this, "\u8fd4\u56de\u9009\u62e9\u7684\u6570\u636e:entity.isSelected()");
                        ids.add(entity.getId());
                        names += entity.getTitle() + "  ";
                    }
                }
                // Ids are returned in list order, not the order in which they were checked.
                intent.putIntegerArrayListExtra("result_int_array", ids);
                intent.putExtra("result_string", names);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_fm_info);
        intent = getIntent();
        which = intent.getIntExtra("which", 0);
        selectedColumns = intent.getIntegerArrayListExtra("selected_columns");
        LogUtil.logObjectError(this, "dadda " + selectedColumns.size() + " : " + selectedColumns.toString());
        dataManager = ProgramManager.getInstance();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions map directly onto columns, since this list has no header row.
        FmInfo entity = columns.get(position);
        entity.setSelected(!entity.isSelected());
        adapter.notifyDataSetChanged();
    }
}
