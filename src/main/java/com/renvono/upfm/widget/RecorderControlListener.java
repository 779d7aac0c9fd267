/*
 * Callbacks for two audio slots, each with add, play and cycle-mode toggle actions, plus a volume
 * change that carries the new value.
 */
package com.renvono.upfm.widget;

/**
 * 录音控制面板的操作回调
 */
public interface RecorderControlListener {

	public void addFirstAudio();

	public void playFirstAudio();

	public void toggleFirstCycleMode();

	public void addSecondAudio();

	public void playSecondAudio();

	public void toggleSecondCycleMode();

	public void onVolumeChanged(int newVolume);
}
