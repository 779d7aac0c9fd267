/*
 * Receives whole-percent upload progress that doUpload posts through AppHandler's main-thread
 * handler.
 */
package com.renvono.upfm.handler;

public interface HandlerSubjUploadListener {

	public void onProgressUpdate(int progress);
}
