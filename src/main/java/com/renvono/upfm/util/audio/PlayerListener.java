/*
 * Callbacks that AudioPlayer forwards from its MediaPlayer events.
 */
package com.renvono.upfm.util.audio;

public interface PlayerListener {
	public void onPrepared();
	public void onBufferingUpdate(int percent);
	public void onCompletion();	
}
