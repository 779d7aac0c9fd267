/*
 * Opens the home page of the user behind a program intro row by handing the item's user id to the
 * holder's adapter.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.ProgramDetail;

class UserHomeClickListener implements View.OnClickListener {

    final ProgramIntroViewHolder holder;
    final ProgramDetail item;

    UserHomeClickListener(ProgramIntroViewHolder holder, ProgramDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        holder.adapter.openUserHome(item.getUser_id());
    }

}
