/*
 * A second no-argument callback of the same shape, used by SubjectAdapter and SubjectViewHolder
 * for "anonymous" users.
 */
package com.renvono.upfm.adapter;

public interface LoginRequiredListener {
    void onLoginRequired();
}
