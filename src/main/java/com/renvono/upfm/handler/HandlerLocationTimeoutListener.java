/*
 * Callback that AppHandler invokes on the main thread when a location-timeout message arrives.
 */
package com.renvono.upfm.handler;

public interface HandlerLocationTimeoutListener {
	public void onTimeout();
}
