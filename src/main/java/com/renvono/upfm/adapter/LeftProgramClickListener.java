/*
 * Opens the detail screen of the left program in a paired row, passing its program id through the
 * adapter's openProgram.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.ProgramDetail;

class LeftProgramClickListener implements View.OnClickListener {

    final ProgramPairViewHolder holder;
    final ProgramDetail item;

    LeftProgramClickListener(ProgramPairViewHolder holder, ProgramDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.openProgram(item.getProgram_id());
    }

}
