/*
 * Relays every message, whatever its what value, to DownloadService.pollDownloads. The service is
 * held weakly so a queued message does not keep it alive, and messages that arrive after it is
 * collected are dropped.
 */
package com.renvono.upfm.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 服务Handler
 */
final class ServiceHandler extends Handler {
    private final WeakReference<DownloadService> serviceRef;
    public ServiceHandler(DownloadService service) {
        serviceRef = new WeakReference<DownloadService>(service);
    }
    @Override
    public void handleMessage(Message message) {
        DownloadService theService = serviceRef.get();
        if (null != theService) {
            theService.pollDownloads();
        }
    }
}
