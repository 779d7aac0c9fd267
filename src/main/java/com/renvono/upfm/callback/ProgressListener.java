/*
 * Receives running totals of bytes written by ProgressOutputStream.
 */
package com.renvono.upfm.callback;

public interface ProgressListener{
    void onProgress(long progress);
}
