/*
 * Handles a tap on a message row's avatar. It opens UserHomePage for the sender of the message
 * captured when the row was bound, using the owning adapter's Context.
 */
package com.renvono.upfm.adapter;

import android.content.Intent;
import android.view.View;

import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.model.MessageInfo;

class SenderHomeClickListener implements View.OnClickListener {

	final MyMsgHolder holder;

	final MessageInfo msg;

	SenderHomeClickListener(final MyMsgHolder holder, MessageInfo msg) {
		this.holder = holder;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.adapter.context, UserHomePage.class);
		// Uses the same "user_id" extra key as ProgramIntroAdapter.openUserHome.
		intent.putExtra("user_id", msg.getFromUserId());
		holder.adapter.context.startActivity(intent);
	}

}
