/*
 * Handles the version update dialog for EntryAct. The positive button downloads the APK at apkUrl:
 * on API 9 and above it uses the system DownloadManager and records the download id on the
 * application, and on older systems it opens the URL in a viewing app. The negative button
 * dismisses the dialog, and when actionType is 1 it first exits the app.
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
 * 版本更新弹窗监听器
 * */
class UpdateDialogListener implements DialogInterface.OnClickListener{

	final EntryAct activity;
	final int actionType;
	final String apkUrl;
	
	
	UpdateDialogListener(EntryAct context, int type, String url){
		activity = context;
		actionType = type;
		apkUrl = url;
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
			case DialogInterface.BUTTON_POSITIVE:
				LogUtil.logObjectInfo(this, "在这里执行更新动作");
				
				// DownloadManager exists from API level 9, which is the reason for this split and
				// for the NewApi lint suppression on the method.
				if(Build.VERSION.SDK_INT >= 9){
					DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);  
					Uri uri = Uri.parse(apkUrl);  
					DownloadManager.Request req = new DownloadManager.Request(uri);
					req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
					req.setVisibleInDownloadsUi(false);
					// The file goes into the public Downloads directory under the name
					// StringUtils.getFileName takes from the URL, and is hidden from the downloads
					// UI.
					req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StringUtils.getFileName(apkUrl));
					long downloadId = downloadManager.enqueue(req);
					// The id is stored on the application rather than on the activity, so it
					// outlives this dialog and screen.
					activity.getUpApp().setDownloadId(downloadId);
					
					LogUtil.logObjectInfo(this, "download id ="+ downloadId);
				}else{
					Uri uri = Uri.parse(apkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	                activity.startActivity(intent);
				}
				
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				// Type 1 treats declining the update as leaving the app; any other type only
				// closes the dialog.
				if(actionType == 1){
					activity.getUpApp().exitApp(Boolean.valueOf(false));
				}
				dialog.dismiss();
				break;
		}
		
	}
	
}
