package com.renvono.upfm.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager (registered in robolectric.properties): a device's download cursor
 * names its columns and Robolectric's does not, so the rows' local URIs are copied into one that does.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor found = super.query(query);
        MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_LOCAL_URI});
        while (found.moveToNext()) {
            rows.addRow(new Object[] {found.getString(found.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))});
        }
        return rows;
    }
}
