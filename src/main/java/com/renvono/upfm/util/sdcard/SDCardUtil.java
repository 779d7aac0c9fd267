/*
 * Lazily created singleton that reports the state of external storage and builds app-specific
 * folder paths under the Context's external files and cache directories. Each path helper adds a
 * fixed subfolder name to the absolute path of that directory and does not create the folder. The
 * size helpers read StatFs for the external storage root and multiply a block count by the block
 * size.
 */
package com.renvono.upfm.util.sdcard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtil {

    /**
     * Updated only by isSDCardAvailable, and read again from the environment on every call.
     */
    private boolean sdAvailable = false;
    private static SDCardUtil sdInstance = null;

    private SDCardUtil() {
    }

    /**
     * The whole method is synchronized, so at most one instance is ever created.
     */
    public synchronized static SDCardUtil getInstance() {
        if (sdInstance == null) {
            synchronized (SDCardUtil.class) {
                if (sdInstance == null) {
                    sdInstance = new SDCardUtil();
                }
            }
        }
        return sdInstance;
    }

    public boolean isSDCardAvailable() {
        // True only for a read-write mount; MEDIA_MOUNTED_READ_ONLY and every other state give
        // false.
        sdAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return this.sdAvailable;
    }

    public String getSDCardState() {
        return Environment.getExternalStorageState();
    }

    public File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public File getExternalFilesDir(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    public String getDownloadSaveDir(Context context) {
        // Passing a null type returns the root of the app's external files directory, so the
        // result is that root plus "/download".
        String externalFileDir = getExternalFilesDir(context, null).getAbsolutePath();
        return externalFileDir + "/download";
    }

    public String getRecorderSaveDir(Context context) {
        String externalFileDir = getExternalFilesDir(context, null).getAbsolutePath();
        return externalFileDir + "/recorder";
    }

    public String getAvatarTmpSaveDir(Context context) {
        // Avatar and photo paths sit under the cache directory rather than the files directory
        // used for downloads and recordings.
        String externalFileDir = getExternalCacheDir(context).getAbsolutePath();
        return externalFileDir + "/avatar";
    }

    public String getPhotoTmpSaveDir(Context context) {
        String externalFileDir = getExternalCacheDir(context).getAbsolutePath();
        return externalFileDir + "/photo";
    }


    /**
     * 物理SD卡是否可移除
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        //SDK版本低于9时视为可移除
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // On API 9 and later the platform's answer is returned; older versions always report
            // removable.
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }


    /**
     * 获取SDCard剩余空间
     */
    public long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // Both values are long before they are multiplied, so large cards don't overflow; for
        // example 1,000,000 blocks × 4096 bytes gives 4,096,000,000 bytes.
        return freeBlocks * blockSize;
    }


    /**
     * 获取SDCard总大小
     */
    public long getSDAllSize() {
        // Same query as getSDFreeSize, but it counts every block rather than only the available
        // ones.
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块大小(Byte)
        long blockSize = sf.getBlockSize();
        //获取所有数据块数
        long allBlocks = sf.getBlockCount();
        //返回SDCard大小
        return allBlocks * blockSize;
    }

}
