/*
 * Callback for a program row action, given the tapped view and the program.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.ProgramDetail;

public interface ProgramActionListener {

	public void onAction(View view, ProgramDetail programDetail);
}
