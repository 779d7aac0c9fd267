/*
 * Tracks one subject for download. It copies a subject's identity, display and counter fields,
 * without the index or audio format details, and adds totalSize, currentSize and a state code. The
 * class never checks or changes state itself, so whatever drives the download must update the
 * sizes and state through the setters.
 */
package com.renvono.upfm.entity;

import java.io.Serializable;

public class UpDownloadSubj implements Serializable {

	/**
	 * ERROR is -1 and the other codes run from 100 to 103, so none of them equals the 0 an unset
	 * state holds.
	 */
	public static final int ERROR = -1;
	public static final int PAUSE = 100;
	public static final int WAITING = 101;
	public static final int DOWNLOADING = 102;
	public static final int FINISHED = 103;
	// 活动ID
	private long subject_id;
	// 活动标题
	private String subject_title;
	// 活动图标
	private String subject_icon;
	// 活动封面
	private String subject_cover;
	// 节目ID
	private long program_id;
	// 音频文件时长
	private long subject_duration;
	// 音频文件下载URL地址
	private String subject_url;
	// 收听人数
	private long subject_listen;
	// 下载数
	private long subject_download;
	// 评论数
	private long subject_comment;
	// 赞数
	private long subject_praise;
	// 分享数
	private long subject_share;
	// 添加时间
	private long subject_add_time;
	// 文件大小数值
	private long totalSize;
	// 当前下载文件大小数值
	private long currentSize;
	// 下载状态：ERROR、PAUSE、WAITING、DOWNLOADING、FINISHED
	private int state;

	

	/**
	 * subject_id is a long, as in UpApiSubject, so values copy across without a cast.
	 */
	public long getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(long subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_title() {
		return subject_title;
	}

	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}

	public String getSubject_icon() {
		return subject_icon;
	}

	public void setSubject_icon(String subject_icon) {
		this.subject_icon = subject_icon;
	}

	public String getSubject_cover() {
		return subject_cover;
	}

	public void setSubject_cover(String subject_cover) {
		this.subject_cover = subject_cover;
	}

	public long getProgram_id() {
		return program_id;
	}

	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}

	public long getSubject_duration() {
		return subject_duration;
	}

	public void setSubject_duration(long subject_duration) {
		this.subject_duration = subject_duration;
	}

	/**
	 * Stored as given; nothing requires it to be set before state moves to WAITING or DOWNLOADING.
	 */
	public String getSubject_url() {
		return subject_url;
	}

	public void setSubject_url(String subject_url) {
		this.subject_url = subject_url;
	}

	public long getSubject_listen() {
		return subject_listen;
	}

	public void setSubject_listen(long subject_listen) {
		this.subject_listen = subject_listen;
	}

	public long getSubject_download() {
		return subject_download;
	}

	public void setSubject_download(long subject_download) {
		this.subject_download = subject_download;
	}

	public long getSubject_comment() {
		return subject_comment;
	}

	public void setSubject_comment(long subject_comment) {
		this.subject_comment = subject_comment;
	}

	public long getSubject_praise() {
		return subject_praise;
	}

	public void setSubject_praise(long subject_praise) {
		this.subject_praise = subject_praise;
	}

	public long getSubject_share() {
		return subject_share;
	}

	public void setSubject_share(long subject_share) {
		this.subject_share = subject_share;
	}

	public long getSubject_add_time() {
		return subject_add_time;
	}

	public void setSubject_add_time(long subject_add_time) {
		this.subject_add_time = subject_add_time;
	}

	/**
	 * totalSize and currentSize start at 0; for example, currentSize 512 of totalSize 2048 is a
	 * quarter done, but nothing here computes that ratio or guards against a zero total.
	 */
	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public int getState() {
		return state;
	}

	/**
	 * Accepts any int; it does not restrict the value to the five constants above.
	 */
	public void setState(int state) {
		this.state = state;
	}

}
