/*
 * Shows one string per row in the platform's single-line list layout and reuses convertView when
 * the ListView passes one back. The list is read live, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 设置页面选项列表Adapter，每行一个选项文字
 */
public class SettingFragListAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public SettingFragListAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the parent supplies layout params but does not receive the
            // row; the ListView adds it.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
