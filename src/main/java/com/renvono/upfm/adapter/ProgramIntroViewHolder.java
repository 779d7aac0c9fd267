/*
 * Holds the views of a program's intro row and fills them from a ProgramDetail: the presenter's
 * avatar, sex icon, name and signature, the column name and the intro text. Tapping the user area
 * opens the presenter's home through the adapter. Optional pieces collapse when empty, so the row
 * shrinks instead of showing blank space.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;

final class ProgramIntroViewHolder {

    final ProgramIntroAdapter adapter;

    private RelativeLayout userRow;
    private RoundImageView avatarView;
    private ImageView sexIcon;
    private TextView userNameView, signView, 
        introView, columnView;

    public ProgramIntroViewHolder(ProgramIntroAdapter adapter, View view) {
        this.adapter = adapter;

        userRow = (RelativeLayout) view.findViewById(R.id.litem_progdtl_intro_user_rl);

        avatarView = (RoundImageView) view
                .findViewById(R.id.litem_progdtl_intro_avatar_rimg);
        sexIcon = (ImageView) view.findViewById(R.id.litem_progdtl_intro_sex_img);
        userNameView = (TextView) view
                .findViewById(R.id.litem_progdtl_intro_username_tv);
        signView = (TextView) view.findViewById(R.id.litem_progdtl_intro_sign_tv);
        introView = (TextView) view.findViewById(R.id.litem_progdtl_intro_tv);
        columnView = (TextView) view.findViewById(R.id.litem_progdtl_intro_columns_tv);
    }

    public void bind(ProgramDetail item) {
        // A new listener is set on each bind, so a recycled row opens the user of its current
        // item.
        userRow.setOnClickListener(new UserHomeClickListener(this, item));
        ImageLoader.getInstance().displayImage(item.getUser_icon(), avatarView,
                adapter.displayOptions);
        // A value of 1 shows the male icon and 2 the female one; any other value removes the icon
        // from the layout.
        switch (item.getUser_sex()) {
        case 1:
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.sex_male);
            break;
        case 2:
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.sex_female);
            break;
        default:
            sexIcon.setVisibility(View.GONE);
            break;
        }
        userNameView.setText(item.getUser_name());
        String userSign = item.getUser_sign();
        // A blank signature hides the line with GONE; visibility is set on both branches because
        // the row may be recycled.
        if (!StringUtils.isBlank(userSign)) {
            signView.setVisibility(View.VISIBLE);
            signView.setText(userSign);
        } else {
            signView.setVisibility(View.GONE);
        }
        String columnName = item.getColumn_name();
        // The column name follows the same rule; for example, a blank name hides the view.
        if (!StringUtils.isBlank(columnName)) {
            columnView.setVisibility(View.VISIBLE);
            columnView.setText(columnName);
        } else {
            columnView.setVisibility(View.GONE);
        }
        introView.setText(item.getProgram_intro());
    }

}
