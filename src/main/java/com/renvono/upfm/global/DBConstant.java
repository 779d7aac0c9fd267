/*
 * Names the stores for subscribed, listened, praised and downloaded items. CLEAR_DB_NAME holds
 * only the first three, so code walking that array leaves the downloaded-subject database in
 * place.
 */
package com.renvono.upfm.global;

public class DBConstant {

    //存放已订阅节目的数据库名称
    public static final String SUBSCRIBE_PROG_DB_NAME = "subscribe_program_db";
    //存放已收听节目的数据库名称
    public static final String LISTENED_PROG_DB_NAME = "up_listened_program_db";
    //存放已点赞节目的数据库名称
    public static final String PRAISED_SUBJ_DB_NAME = "up_praised_subject_db";
    //存放已下载节目的数据库名称
    public static final String DOWNLOADED_SUBJ_DB_NAME = "up_downloaded_subject_db";

    // 需要清除的数据库名称
    public static final String[] CLEAR_DB_NAME = new String[]{
            SUBSCRIBE_PROG_DB_NAME,
            LISTENED_PROG_DB_NAME,
            PRAISED_SUBJ_DB_NAME
    };

}
