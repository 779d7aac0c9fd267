/*
 * Callbacks through which an audio control widget reports its previous, play, next, praise and
 * share buttons and its progress changes, each with the source view.
 */
package com.renvono.upfm.widget;

import android.view.View;

/**
 * AudioController 按钮和进度拖动的回调
 */
public interface AudioControlListener {

	public void onPreBtnClick(View v);

	public void onPlayBtnClick(View v);

	public void onNextBtnClick(View v);

	public void onPraiseBtnClick(View v);

	public void onShareBtnClick(View v);

	public void onProgressChanged(View v, int progress);
}
