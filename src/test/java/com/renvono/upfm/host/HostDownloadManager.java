/*
 * Replaces the platform DownloadManager in Robolectric tests and does the transfer itself. enqueue
 * first registers the request with the parent shadow, then copies the request's URI into the
 * destination path on the calling thread and marks the shadow request as successful or failed. The
 * completion broadcast is only posted to the main looper, so receivers run when the test advances
 * that looper, after enqueue has returned the id. query keeps the parent's row selection but
 * returns only the local URI column.
 */
package com.renvono.upfm.host;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The host's DownloadManager (registered in robolectric.properties). As a device's does, it fetches
 * each queued request into its destination and then tells the app with ACTION_DOWNLOAD_COMPLETE;
 * its cursor names its columns, which Robolectric's does not, so the rows' local URIs are copied
 * into one that does.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        // The parent shadow assigns the id and keeps the request, so later query calls find it;
        // the same id goes into the completion broadcast.
        long id = super.enqueue(request);
        ShadowRequest queued = Shadow.extract(request);
        Uri destination = queued.getDestination();
        // Any IOException while opening, reading or writing ends in STATUS_FAILED, and the
        // broadcast below is sent either way.
        try (InputStream in = new URL(queued.getUri().toString()).openStream()) {
            File file = new File(destination.getPath());
            // The mkdirs result is ignored: if the directories cannot be made, FileOutputStream
            // throws an IOException and the request is marked failed.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            queued.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            queued.setStatus(DownloadManager.STATUS_FAILED);
        }
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Posting instead of broadcasting at once means the caller already holds the returned id
        // before any receiver tries to match it.
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(complete));
        return id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor found = super.query(query);
        // A cursor with just this column: callers asking for any other column get index -1. If the
        // parent finds no rows, the result is empty.
        MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_LOCAL_URI});
        while (found.moveToNext()) {
            rows.addRow(new Object[] {found.getString(found.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))});
        }
        return rows;
    }
}
