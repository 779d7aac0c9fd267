/*
 * Receives upload percentages that PlayerHandler forwards from SUBJ_UPLOAD_PROGRESS messages.
 */
package com.renvono.upfm.player;

public interface UploadListener {
	public void onUploadProgress(int progress);
}
