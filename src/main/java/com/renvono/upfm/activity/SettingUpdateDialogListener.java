/*
 * Handles the update dialog's buttons. The positive button downloads the APK at apkUrl: through
 * the system download manager on API 9 and later, or by opening the URL in a browser otherwise.
 * The negative button dismisses the dialog and, for update type 1, turns off update checking on
 * the application object.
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

class SettingUpdateDialogListener implements DialogInterface.OnClickListener {
    final SettingAct activity;
    /**
     * Compared only with 1; that value makes declining also switch off update checks.
     */
    final int updateType;
    final String apkUrl;

    SettingUpdateDialogListener(SettingAct activity, int updateType,
                                String apkUrl) {
        this.activity = activity;
        this.updateType = updateType;
        this.apkUrl = apkUrl;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as a neutral one, falls through the switch and is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                LogUtil.logObjectInfo(this, "在这里执行更新动作");
                // 如果手机OS版本支持的话，就用系统的下载管理器下载APK文件
                if (Build.VERSION.SDK_INT >= 9) {
                    DownloadManager dm = (DownloadManager) activity
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(apkUrl);
                    DownloadManager.Request request = new DownloadManager.Request(
                            uri);
                    // 设置下载类型和网络环境
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE);
                    // 不在系统下载列表中显示
                    request.setVisibleInDownloadsUi(false);
                    // 设置存储路径和文件名
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            StringUtils.getFileName(apkUrl));
                    // The download manager's id for this request is kept on the application
                    // object.
                    long id = dm.enqueue(request);
                    activity.getUpApp().setDownloadId(id);
                    LogUtil.logObjectInfo(this, "download id =" + id);
                }
                // 否则打开浏览器完成更新任务
                else {
                    Uri uri = Uri.parse(apkUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no activity can handle the URL, startActivity throws
                    // ActivityNotFoundException.
                    activity.startActivity(intent);
                }

            }
            // Only the negative branch calls dismiss explicitly; the positive branch does not.
            break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (updateType == 1) {
                    activity.getUpApp().setCheckUpdate(false);
                }
                dialog.dismiss();
                break;
        }
    }
}
