/*
 * Singleton that builds the app's storage paths from the context's external files and cache
 * directories. Download and recorder paths sit under the external files root, while avatar, photo
 * and image-loader paths sit under the external cache directory. The methods only build path
 * strings and never create a directory.
 */
package com.renvono.upfm.util.storage2;

import android.content.Context;
import android.os.Environment;

import com.renvono.upfm.util.LogUtil;

import java.io.File;

public class StoragePaths {
	private static StoragePaths instance = null;

	private StoragePaths() {
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public synchronized static StoragePaths getInstance() {
		if (instance == null) {
			synchronized (StoragePaths.class) {
				if (instance == null) {
					instance = new StoragePaths();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取外部缓存目录。
	 * 
	 * @param context
	 * @return 外部缓存目录。
	 */
	public File externalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * 获取外部文件目录
	 * 
	 * @param context
	 * @param type
	 *            同 {@link Context#getExternalFilesDir(String type)}
	 * @return 外部目录
	 */
	public File externalFilesDir(Context context, String type) {
		return context.getExternalFilesDir(type);
	}

	/**
	 * 获取下载文件保存目录(非缓存)。
	 * 
	 * @param context
	 * @return 下载文件保存目录。
	 */
	public String downloadDir(Context context) {
		// Passing null as the type selects the root of the app's external files directory, giving
		// for example <root>/download.
		return externalFilesDir(context, null).getAbsolutePath() + "/download";
	}

	/**
	 * Holds the result of the latest isExternalMounted call; it is false until that method runs
	 * and is not updated anywhere else.
	 */
	private boolean mounted = false;

	/**
	 * 判断外部存储是否挂载。
	 * 
	 * @return 外部存储是否可用判断结果。
	 */
	public boolean isExternalMounted() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		return mounted;
	}

	/**
	 * 获取录音文件录制保存目录。
	 * 
	 * @param context
	 * @return 录音文件录制保存目录。
	 */
	public String recorderDir(Context context) {
		return externalFilesDir(context, null).getAbsolutePath() + "/recorder";
	}

	/**
	 * 获取保存在本地的头像图片目录。
	 * 
	 * @param context
	 * @return 本地头像图片目录。
	 */
	public String avatarTmpDir(Context context) {
		// Returns an empty string when either the context or its external cache directory is null,
		// and logs which of the two it was.
		String saveDir = "";
		if (context == null) {
			LogUtil.logObjectError(this, "getAvatarTmpSaveDir : context == null");
		} else if (externalCacheDir(context) == null) {
			LogUtil.logObjectError(this, "getAvatarTmpSaveDir : getExternalCacheDir(context) == null");
		} else {
			saveDir = externalCacheDir(context).getAbsolutePath() + "/avatar";
		}
		return saveDir;
	}

	/**
	 * 获取保存在本地的相册图片目录。
	 * 
	 * @param context
	 * @return 本地相册图片目录。
	 */
	public String photoDir(Context context) {
		return externalCacheDir(context).getAbsolutePath() + "/photo";
	}

	public String imageLoaderDir(Context context) {
		return externalCacheDir(context).getAbsolutePath() + "/uil-images";
	}

}
