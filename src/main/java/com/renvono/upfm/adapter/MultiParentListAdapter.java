/*
 * Binds ItemMultiParent rows to the platform's two-line list layout, with the title in the first
 * line and the detail in the second. getView reuses convertView when the ListView offers one.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvono.upfm.entity.ItemMultiParent;

import java.util.List;

/**
 * 标题加详情的两行列表Adapter
 */
public class MultiParentListAdapter extends BaseAdapter {

    private List<ItemMultiParent> items;
    private LayoutInflater inflater;

    public MultiParentListAdapter(Context context, List<ItemMultiParent> items) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With attachToRoot false the row gets layout params from the parent but is not added to
        // it; the ListView adds it itself.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both texts are set on every call, recycled or not, so a reused row never shows the
        // previous item.
        ItemMultiParent item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getDetail());
        return convertView;
    }
}
