/*
 * Update dialog listener for the main screen. On the positive button it downloads the file at
 * downloadUrl. On API 9 and above it uses the system DownloadManager, saves the file under the
 * public Downloads directory with the name StringUtils.getFileName gives for the URL, and stores
 * the returned id in the application object. Below API 9 it opens the URL in a viewing activity.
 * On the negative button it closes the dialog.
 */
package com.renvono.upfm.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

/**
 * 软件更新对话框按键监听
 */
class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final MainAct activity;
    final int dialogType;
    final String downloadUrl;

    UpdateDialogClickListener(MainAct activity, int type, String url) {
        this.activity = activity;
        this.dialogType = type;
        this.downloadUrl = url;
    }

    /**
     * NewApi is suppressed because the DownloadManager calls sit behind the SDK version check.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                LogUtil.logObjectInfo(this, "在这里执行更新动作");
                if (Build.VERSION.SDK_INT >= 9) {
                    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri url = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(url);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setVisibleInDownloadsUi(false);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StringUtils.getFileName(downloadUrl));
                    long id = dm.enqueue(request);
                    activity.app.setDownloadId(id);
                    LogUtil.logObjectInfo(this, "download id =" + id);
                } else {
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Only type 1 clears the update-dialog-shown flag; other types leave it unchanged.
                if (dialogType == 1) {
                    activity.app.setUpdateDialogShown(false);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
