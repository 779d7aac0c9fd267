/*
 * Lists FmInfo items in litem_fm_info rows. Each row keeps its FmInfoViewHolder in its tag, so a
 * recycled row skips the view lookups. getView rebinds the title and the checkbox from the current
 * item every time it is called.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.FmInfo;

import java.util.List;

public class FmInfoAdapter extends BaseAdapter {

    private Context context;
    private List<FmInfo> items;
    private LayoutInflater inflater;

    public FmInfoAdapter(Context context, List<FmInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, so any change the caller makes to it shows on the next
        // redraw.
        this.items = items;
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
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FmInfoViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_* attributes are ignored.
            convertView = inflater.inflate(R.layout.litem_fm_info, null);
            holder = new FmInfoViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (FmInfoViewHolder) convertView.getTag();

        holder.bind(items.get(position));
        return convertView;
    }
}
