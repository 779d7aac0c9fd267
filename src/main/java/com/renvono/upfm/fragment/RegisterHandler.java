/*
 * Handler that calls RegisterFrag_1st.tickCountdown for every message, whatever its what value.
 */
package com.renvono.upfm.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RegisterHandler extends Handler {
	/**
	 * Weak, so queued messages don't keep the fragment reachable; after collection they are
	 * dropped.
	 */
	private final WeakReference<RegisterFrag_1st> fragRef;

	public RegisterHandler(RegisterFrag_1st frag) {
		fragRef = new WeakReference<RegisterFrag_1st>(frag);
	}

	public void handleMessage(Message message) {
		RegisterFrag_1st frag = fragRef.get();
		if (frag != null) {
			frag.tickCountdown();
		}
	}
};
