/*
 * Shows an expandable list of choices picked by the "which" extra. Case 1 gives two fixed labels,
 * case 2 the numbers 0 to 99, case 3 a string-array resource, case 4 four status strings, and case
 * 5 groups with child entries parsed from an asset JSON file. Any other value, including the -1
 * default when the extra is missing, returns before an adapter is set, so the list stays empty.
 * Group and child clicks go to separate listener classes, and expanding one group collapses the
 * others.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.MultiLevelListAdapter;
import com.renvono.upfm.model.CategoryItem;
import com.renvono.upfm.model.CategoryNode;
import com.renvono.upfm.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SelectUserInfoAct extends BaseActivity implements ExpandableListView.OnGroupExpandListener {

    private ExpandableListView listView;
    Intent intent;
    ArrayList<CategoryNode> items;
    /**
     * -1 matches no case in loadItems, so no list is built unless a valid value arrives.
     */
    private int which = -1;

    private void initViews() {
        listView = (ExpandableListView) findViewById(R.id.act_select_user_info_elv);
        loadItems();
    }

    private void loadItems() {
        switch (which) {
            case 1:
                items = new ArrayList<>();
                items.add(new CategoryNode("\u7537"));
                items.add(new CategoryNode("\u5973"));
                break;
            case 2:
                items = new ArrayList<>();
                // 100 groups labelled "0" through "99".
                for (int i = 0; i < 100; i++) {
                    items.add(new CategoryNode(String.valueOf(i)));
                }
                break;
            case 3:
                String[] strs = getResources().getStringArray(R.array.label_constellation_items);
                items = new ArrayList<>();
                for (String s : strs) {
                    items.add(new CategoryNode(s));
                }
                break;
            case 4:
                Resources res = getResources();
                items = new ArrayList<>();
                items.add(new CategoryNode(res.getString(R.string.label_status_1)));
                items.add(new CategoryNode(res.getString(R.string.label_status_2)));
                items.add(new CategoryNode(res.getString(R.string.label_status_3)));
                items.add(new CategoryNode(res.getString(R.string.label_status_4)));
                break;
            case 5:
                items = loadCities();
                break;
            default:
                return;
        }
        // Reached only by cases 1 to 5, each of which has assigned items.
        MultiLevelListAdapter adapter = new MultiLevelListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new SelectUserGroupClickListener(this));
        listView.setOnChildClickListener(new SelectUserChildClickListener(this));
        listView.setOnGroupExpandListener(this);
    }

    private ArrayList<CategoryNode> loadCities() {
        ArrayList<CategoryNode> result = new ArrayList<>();
        // Expects a JSON array of objects, each with a "name" and a "sub" array whose objects also
        // carry a "name".
        String json = StringUtils.readAssetAsString(this, "ChineseCity.json");
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONArray array = (JSONArray) jsonParser.nextValue();
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject jobj = array.getJSONObject(i);
                CategoryNode node = new CategoryNode();
                node.setTitle(jobj.getString("name"));
                JSONArray jarr = jobj.getJSONArray("sub");
                ArrayList<CategoryItem> children = new ArrayList<>();
                for (int j = 0, count = jarr.length(); j < count; j++) {
                    // jobj is reused for each child; the parent's title was already read, so
                    // overwriting it is harmless.
                    jobj = jarr.getJSONObject(j);
                    CategoryItem c = new CategoryItem();
                    c.setTitle(jobj.getString("name"));
                    children.add(c);
                }
                node.setGrandsons(children);
                result.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_user_info);
        intent = getIntent();
        which = intent.getIntExtra("which", -1);
        initViews();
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
    public void onGroupExpand(int groupPosition) {
        int count = listView.getCount();
        // Collapses every index except the one just expanded, so at most one group stays open.
        for (int i = 0; i < count; i++) {
            if (i != groupPosition) {
                listView.collapseGroup(i);
            }
        }
    }
}
