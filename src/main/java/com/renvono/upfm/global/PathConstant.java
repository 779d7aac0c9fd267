/*
 * Lists subdirectory names, each with a leading slash and none at the end, for appending to a base
 * directory path.
 */
package com.renvono.upfm.global;

public class PathConstant {

    //扩展卡下目录
    /**
     * UpFM录音文件目录
     */
    public static final String EXTERNAL_RECORD_DIR = "/recorder";

    public static final String EXTERNAL_DOWNLOAD_DIR = "/download";

    public static final String EXTERNAL_AVATAR_DIR = "/avatar";

    public static final String EXTERNAL_PHOTO_DIR = "/photo";
}
