/*
 * Flattens one program's data into a single object. It covers the column the program belongs to,
 * the program's own fields such as name, cover, intro, notice and counters, a summary of its
 * subjects, and the owning user. ProgramPage holds lists of these. Every field is read and written
 * only through plain accessors, with no checks or derived values.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/**
 * Fields fall into column, program, subject and user groups. Each group comment sits only on the
 * first field of its group.
 */
public class ProgramDetail implements Serializable {
    private static final long serialVersionUID = 4844379736775609710L;

    /** 节目所属板块信息 */
    private String column_id;
    private String column_name;

    /** 节目信息 */
    private long program_add_time;
    private String program_cover;
    /**
     * The downloads, listens and orders counters are longs, and no lower bound is enforced here.
     */
    private long program_downloads;
    private String program_icon;
    private long program_id;
    /**
     * program_images is kept as one String, with no parsing into separate images in this class.
     */
    private String program_images;
    private String program_intro;
    private long program_listens;
    private String program_name;
    private String program_notice;
    private long program_orders;

    /** 单集信息 */
    private long subject_add_time;
    /**
     * subject_count, subject_add_time and subject_duration summarise the program's subjects. They
     * are stored as given and never recomputed from any Subject list.
     */
    private long subject_count;
    private long subject_duration;
    private String subject_title;

    /** 用户信息 */
    private String user_icon;
    private String user_id;
    private String user_name;

    /** 用户性别 */
    private int user_sex;
    private String user_sign;

    /**
     * column_id is a String here while Column stores its id as a long, so matching against a
     * Column needs a conversion.
     */
    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    /**
     * Returned as a raw long; no time unit is applied or checked here.
     */
    public long getProgram_add_time() {
        return program_add_time;
    }

    public String getProgram_cover() {
        return program_cover;
    }

    public long getProgram_downloads() {
        return program_downloads;
    }

    public String getProgram_icon() {
        return program_icon;
    }

    /**
     * program_id is a long here but an int in ProgramDraft and SubjectBrief, so copying it into
     * those needs a narrowing cast.
     */
    public long getProgram_id() {
        return program_id;
    }

    public String getProgram_images() {
        return program_images;
    }

    public String getProgram_intro() {
        return program_intro;
    }

    public long getProgram_listens() {
        return program_listens;
    }

    public String getProgram_name() {
        return program_name;
    }

    public String getProgram_notice() {
        return program_notice;
    }

    public long getProgram_orders() {
        return program_orders;
    }

    public long getSubject_add_time() {
        return subject_add_time;
    }

    public long getSubject_count() {
        return subject_count;
    }

    public long getSubject_duration() {
        return subject_duration;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * user_sex is a raw int with no range check.
     */
    public int getUser_sex() {
        return user_sex;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setProgram_add_time(long program_add_time) {
        this.program_add_time = program_add_time;
    }

    public void setProgram_cover(String program_cover) {
        this.program_cover = program_cover;
    }

    public void setProgram_downloads(long program_downloads) {
        this.program_downloads = program_downloads;
    }

    public void setProgram_icon(String program_icon) {
        this.program_icon = program_icon;
    }

    public void setProgram_id(long program_id) {
        this.program_id = program_id;
    }

    public void setProgram_images(String program_images) {
        this.program_images = program_images;
    }

    public void setProgram_intro(String program_intro) {
        this.program_intro = program_intro;
    }

    public void setProgram_listens(long program_listens) {
        this.program_listens = program_listens;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setProgram_notice(String program_notice) {
        this.program_notice = program_notice;
    }

    public void setProgram_orders(long program_orders) {
        this.program_orders = program_orders;
    }

    public void setSubject_add_time(long subject_add_time) {
        this.subject_add_time = subject_add_time;
    }

    public void setSubject_count(long subject_count) {
        this.subject_count = subject_count;
    }

    public void setSubject_duration(long subject_duration) {
        this.subject_duration = subject_duration;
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
