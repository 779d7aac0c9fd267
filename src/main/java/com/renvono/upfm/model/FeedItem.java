/*
 * Pairs a program name and a subject title with brief data about one user, forming one entry of a
 * FeedPage. All fields are plain values reached through their accessors, with nothing derived or
 * checked.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 节目及用户简要信息 */
public class FeedItem implements Serializable {
    private static final long serialVersionUID = 1619402589885423652L;
    /** 节目名 */
    private String program_name;
    /** 单集名 */
    private String subject_title;
    /** 用户头像 */
    private String user_icon;
    /** 用户ID */
    private String user_id;
    /** 用户昵称 */
    private String user_name;
    /** 用户性别 */
    private int user_sex;
    /** 用户签名 */
    private String user_sign;

    public String getProgram_name() {
        return program_name;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public String getUser_icon() {
        return user_icon;
    }

    /**
     * user_id is a String here, as in Comment and ProgramDetail, unlike the numeric program and
     * subject ids used elsewhere.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * user_sex is a raw int. The values it takes come from the data source and are not checked
     * here.
     */
    public int getUser_sex() {
        return user_sex;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }
}
