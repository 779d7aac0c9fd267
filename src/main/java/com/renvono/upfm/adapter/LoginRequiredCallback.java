/*
 * Callback with no arguments that DownloadingAdapter calls when an "anonymous" user clicks more.
 */
package com.renvono.upfm.adapter;

public interface LoginRequiredCallback {
    void onLoginRequired();
}
