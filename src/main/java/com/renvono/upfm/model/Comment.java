/*
 * Holds one comment on a subject (单集), together with its author and, through the to_user fields,
 * the user being replied to. Every field is set and read only by plain accessors. Nothing here
 * links comment_parent_id or comment_level to other Comment objects. CommentPage carries these
 * comments in lists.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 评论信息 */
public class Comment implements Serializable {
	/**
	 * A fixed serial version keeps serialized Comment objects readable after edits that leave the
	 * fields compatible. Changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -4495901960135238624L;
	
	/** 评论时间 */
	private long comment_add_time;
	/** 评论内容 */
	private String comment_content;
	/** 评论ID */
	private long comment_id;
	/** 评论层级 */
	private int comment_level;
	/** 父评论ID */
	private long comment_parent_id;
	/** 评论状态 */
	private int comment_status;
	/** 节目ID */
	private long program_id;
	/** 单集ID */
	private long subject_id;

	/**
	 * These three fields describe the replied-to user, matching to_user_id in CommentPost. They
	 * are independent of comment_parent_id, and nothing in this class keeps the two consistent.
	 */
	private String to_user_icon;
	private String to_user_id;
	private String to_user_name;

	/** 用户地址 */
	private String user_addr;
	/** 用户头像 */
	private String user_icon;
	/** 用户ID */
	private String user_id;
	/** 用户昵称 */
	private String user_name;

	/**
	 * Returned as a raw long; no time unit is applied or checked here.
	 */
	public long getComment_add_time() {
		return comment_add_time;
	}

	public String getComment_content() {
		return comment_content;
	}

	public long getComment_id() {
		return comment_id;
	}

	public int getComment_level() {
		return comment_level;
	}

	public long getComment_parent_id() {
		return comment_parent_id;
	}

	/**
	 * comment_status and comment_level are raw ints; this class gives no meaning or range to their
	 * values.
	 */
	public int getComment_status() {
		return comment_status;
	}

	/**
	 * program_id and subject_id are longs here but subject_id is an int in CommentPost, so copying
	 * between the two needs a narrowing cast.
	 */
	public long getProgram_id() {
		return program_id;
	}

	public long getSubject_id() {
		return subject_id;
	}

	public String getTo_user_icon() {
		return to_user_icon;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public String getUser_addr() {
		return user_addr;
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

	public void setComment_add_time(long comment_add_time) {
		this.comment_add_time = comment_add_time;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_level(int comment_level) {
		this.comment_level = comment_level;
	}

	public void setComment_parent_id(long comment_parent_id) {
		this.comment_parent_id = comment_parent_id;
	}

	public void setComment_status(int comment_status) {
		this.comment_status = comment_status;
	}

	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}

	public void setSubject_id(long subject_id) {
		this.subject_id = subject_id;
	}

	public void setTo_user_icon(String to_user_icon) {
		this.to_user_icon = to_user_icon;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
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
}
