/*
 * Carries one program's data: its identity, display text, image strings, counters and timestamps,
 * plus the owning user's id, name and icon, and language codes. It has no logic, and every field
 * is private with a getter and setter of the same snake_case name. It implements Serializable, so
 * an instance can be written to and read back from a Java object stream.
 */
package com.renvono.upfm.entity;

import java.io.Serializable;

public class UpApiProgram implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible edits to the class; changing
	 * the value makes earlier streams fail to load.
	 */
	private static final long serialVersionUID = 4844379736775609710L;
	//节目ID
	private long program_id;
	//节目名称
	private String program_name;
	//节目分类
	private String program_tag;
	//节目图标
	private String program_icon;
	//节目封面
	private String program_cover;
	//节目图片
	private String program_images;
	private String program_notice;
	//节目简介
	private String program_intro;
	//订阅数量
	private long program_orders;
	//下载数量
	private long program_downloads;
	//系列数量
	private long subject_count;
	//系列活动标题
	private String subject_title;
	
	//系列添加时间
	private long subject_add_time;
	//系列音频文件时长
	private long subject_duration;
	//节目添加时间
	private long program_add_time;
	//用户ID
	private String user_id;
	/**
	 * Stored exactly as given; nothing here ties user_name or user_icon to user_id.
	 */
	private String user_name;
	private String user_icon;

	/**
	 * Language codes held as a bare int array; null until set, and this class gives no names to
	 * the codes.
	 */
	private int[] program_languages;
	
	
	
	
	/**
	 * Returns the stored array itself, not a copy, so changing an element changes this object.
	 */
	public int[] getProgram_languages() {
		return program_languages;
	}

	/**
	 * Keeps the caller's array reference, so later edits to that array show through
	 * getProgram_languages.
	 */
	public void setProgram_languages(int[] program_languages) {
		this.program_languages = program_languages;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getProgram_id() {
		return program_id;
	}

	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}

	public String getProgram_name() {
		return program_name;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public String getProgram_tag() {
		return program_tag;
	}

	public void setProgram_tag(String program_tag) {
		this.program_tag = program_tag;
	}

	public String getProgram_icon() {
		return program_icon;
	}

	public void setProgram_icon(String program_icon) {
		this.program_icon = program_icon;
	}

	public String getProgram_cover() {
		return program_cover;
	}

	public void setProgram_cover(String program_cover) {
		this.program_cover = program_cover;
	}

	public String getProgram_images() {
		return program_images;
	}

	public void setProgram_images(String program_images) {
		this.program_images = program_images;
	}

	public String getProgram_notice() {
		return program_notice;
	}

	public void setProgram_notice(String program_notice) {
		this.program_notice = program_notice;
	}

	public String getProgram_intro() {
		return program_intro;
	}

	public void setProgram_intro(String program_intro) {
		this.program_intro = program_intro;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public long getProgram_orders() {
		return program_orders;
	}

	public void setProgram_orders(long program_orders) {
		this.program_orders = program_orders;
	}

	public long getProgram_downloads() {
		return program_downloads;
	}

	public void setProgram_downloads(long program_downloads) {
		this.program_downloads = program_downloads;
	}

	/**
	 * The subject_* fields are flat values inside the program record; they hold no link to any
	 * UpApiSubject instance.
	 */
	public long getSubject_count() {
		return subject_count;
	}

	public void setSubject_count(long subject_count) {
		this.subject_count = subject_count;
	}

	public String getSubject_title() {
		return subject_title;
	}

	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}

	public long getSubject_add_time() {
		return subject_add_time;
	}

	public void setSubject_add_time(long subject_add_time) {
		this.subject_add_time = subject_add_time;
	}

	public long getSubject_duration() {
		return subject_duration;
	}

	public void setSubject_duration(long subject_duration) {
		this.subject_duration = subject_duration;
	}

	/**
	 * The counters and times are long and default to 0, so an unset value cannot be told apart
	 * from a real zero; this class fixes no time unit.
	 */
	public long getProgram_add_time() {
		return program_add_time;
	}

	public void setProgram_add_time(long program_add_time) {
		this.program_add_time = program_add_time;
	}
	
	

	

}
