/*
 * Opens the detail screen of a row's lone program, the case of an odd list size, through the
 * adapter's openProgram.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.ProgramDetail;

class SingleProgramClickListener implements View.OnClickListener {

    final ProgramPairViewHolder holder;
    final ProgramDetail item;

    SingleProgramClickListener(ProgramPairViewHolder holder, ProgramDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.openProgram(item.getProgram_id());
    }

}
