/*
 * A single instance per bound row serves both the row layout and its more image. onClick tells the
 * two apart by view id. It then calls the matching LocalRecordListener method with the clicked
 * view, the path at the stored position, and that position. Nothing happens when no listener is
 * set or when the id matches neither view.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.R;

class LocalRecordClickListener implements View.OnClickListener {
    final LocalRecordViewHolder holder;

    final int position;

    LocalRecordClickListener(final LocalRecordViewHolder holder , final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_local_record_tr:
                if (holder.adapter.listener != null) {
                    // The path is read from files at click time, not at bind time.
                    holder.adapter.listener.onItemClick(view , holder.adapter.files.get(position)
                            , position);
                }
                break;

            case R.id.item_local_record_more:
                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onMoreClick(view , holder.adapter.files.get(position)
                            , position);
                }
                break;

            default:
                break;
        }
    }
}
