/*
 * Holds a row's title and checkbox and copies an FmInfo's title and selected flag into them.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.FmInfo;

final class FmInfoViewHolder {
    final FmInfoAdapter adapter;

    // View Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private TextView titleText;
    private CheckBox checkBox;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    FmInfoViewHolder(final FmInfoAdapter adapter, View view) {
        this.adapter = adapter;

        titleText = (TextView) view.findViewById(R.id.litem_fm_info_title_tv);
        checkBox = (CheckBox) view.findViewById(R.id.litem_fm_info_cb);
    }

    final void bind(FmInfo fmInfo) {
        titleText.setText(fmInfo.getTitle());
        // setChecked runs on every bind, so a recycled row always shows this item's flag. No
        // change listener is set here, so a tap on the box does not write back to the FmInfo.
        checkBox.setChecked(fmInfo.isSelected());
    }
}
