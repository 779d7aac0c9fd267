/*
 * Wraps one shared MediaPlayer in a singleton that registers itself for buffering, prepared and
 * completion events and forwards them to a single PlayerListener. play resets the player and
 * prepares the source asynchronously, and onPrepared then starts playback on its own before
 * telling the listener. release frees the player, and a later play builds a new one through
 * initPlayer. While no player exists, the getters report false or 0.
 */
package com.renvono.upfm.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import com.renvono.upfm.util.LogUtil;

import java.io.IOException;

public class AudioPlayer implements OnBufferingUpdateListener,OnCompletionListener,OnPreparedListener {
	private static AudioPlayer instance;

	private AudioPlayer() {
	}

	public static synchronized AudioPlayer getInstance(){
		if (null == instance) {
			instance = new AudioPlayer();
			instance.release();
			instance.initPlayer();
		}
		return instance;
	}

	private void initPlayer(){
		try {
			instance.mediaPlayer = new MediaPlayer();
			instance.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			instance.mediaPlayer.setOnBufferingUpdateListener(instance);
			instance.mediaPlayer.setOnPreparedListener(instance);
			instance.mediaPlayer.setOnCompletionListener(instance);
		}catch (Exception e){e.printStackTrace();}
	}
	
	private MediaPlayer mediaPlayer;
	private PlayerListener listener;
    /**
     * Set only by pause and cleared by play, start and release, so it tells a user pause apart
     * from a stopped or finished player.
     */
    private boolean paused = false;

	public void setVolume(float volume){
		if (null != mediaPlayer) {
			mediaPlayer.setVolume(volume,volume);
		}
	}

	public void seekTo(int percentage){
		if (null != mediaPlayer) {
			// The percentage maps onto the duration in ms: 25 of a 200,000 ms track seeks to
			// 50,000.
			int position = mediaPlayer.getDuration()*percentage/100;
			try {
				LogUtil.logObjectInfo(this, "seekTo:percent=" + percentage);
				mediaPlayer.seekTo(position);
			}catch (Exception e){e.printStackTrace();}
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void play(String path){
		if (null == path || "".equals(path)) {
			LogUtil.logError("AudioPlayer.play(String path)", "path不能为空");
			return;
		}
		if (null == mediaPlayer) {
			initPlayer();
		}

		try {
            paused = false;
			// reset returns the player to its idle state so that a new data source can be set,
			// whatever was playing.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();//缓冲
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void start(){
		if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
            paused = false;
			mediaPlayer.start();
		}
	}

	public void pause(){
		if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            paused = true;
			mediaPlayer.pause();
		}
	}

	public void release(){
		if (null != mediaPlayer) {
            paused = false;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public boolean isPlaying(){
		return null == mediaPlayer ? false : mediaPlayer.isPlaying();
	}

    public boolean isPaused() {
        return paused;
    }

	public int getCurrentPosition(){
		return null == mediaPlayer ? 0 : mediaPlayer.getCurrentPosition();
	}

	public int getDuration(){
		return null == mediaPlayer ? 0 : mediaPlayer.getDuration();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback begins here, so callers of play need not call start.
		mp.start();
		if (null != listener) 
			listener.onPrepared();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("AudioPlayer","onCompletion");
		if (null != listener) 
			listener.onCompletion();
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (null != listener) 
			listener.onBufferingUpdate(percent);
	}
}
