/*
 * Caches the three views of an audio row and fills them from an AudioFile, choosing the icon by
 * the entry's state code.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.AudioFile;

class AudioViewHolder {
    final AudioListAdapter adapter;

    private TextView nameView, timeView;
    private ImageView iconView;

    AudioViewHolder(AudioListAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.litem_select_audio_name_tv);
        timeView = (TextView) view.findViewById(R.id.litem_select_audio_time_tv);
        iconView = (ImageView) view.findViewById(R.id.litem_select_audio_icon_img);
    }

    final void bind(AudioFile audio) {
        nameView.setText(audio.getName());
        // Visibility is reset first because a recycled row may have been hidden by the default
        // branch.
        iconView.setVisibility(View.VISIBLE);
        // State 1 shows a back arrow, 2 a folder and 3 an audio track; for example, state 2 gives
        // the folder icon.
        switch (audio.getState()) {
            case 1:
                iconView.setImageResource(R.drawable.ic_arrow_back_grey600_24dp);
                break;
            case 2:
                iconView.setImageResource(R.drawable.ic_folder_grey600_24dp);
                break;
            case 3:
                iconView.setImageResource(R.drawable.ic_audiotrack_grey600_24dp);
                break;
            default:
                // Invisible rather than gone, so an unknown state keeps the icon's space and the
                // row layout does not shift.
                iconView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
