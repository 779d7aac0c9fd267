/*
 * Serializable bean holding one subject's catalogue data together with download bookkeeping: the
 * total size, the amount already downloaded and a state code. Every field has a plain getter and
 * setter with no checks, so any value given is stored as it is, including a negative size or a
 * currentSize larger than totalSize.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

public class DownloadSubject implements Serializable {
	
	/**
	 * Ids, durations, times and counts are all long, so a value from a source that uses int, such
	 * as MessageInfo's subjId, widens without loss.
	 */
	private long subject_id;// 主题ID
	private String subject_icon;// 小图标
	private String subject_title;// 主题标题
	private long program_id;// 节目Id
	private long subject_duration;// 主题时长
	private String subject_url;// 主题播放地址
	private String subject_cover;// 封面图片URL
	private long subject_add_time;// 主题添加时间
	private long subject_listen;// 主题的收听数
	private long subject_download;// 主题的下载数
	private long subject_praise;// 主题的赞数
	private long subject_comment;// 主题的评论数
	private long subject_share;// 主题分享到其他平台的数量
	/**
	 * Both sizes stay 0 until set. A progress ratio such as currentSize / totalSize must guard the
	 * zero total, and a call like setTotalSize(200) followed by setCurrentSize(50) gives 0.25 once
	 * cast to floating point.
	 */
	private long totalSize;//下载总大小
	private long currentSize;//已下载大小
	/**
	 * The state codes are defined by callers. Until setState is called the state is the int
	 * default 0.
	 */
	private int state;//状态
	
	public long getCurrentSize() {
		return currentSize;
	}
	public long getProgram_id() {
		return program_id;
	}
	public int getState() {
		return state;
	}
	public long getSubject_add_time() {
		return subject_add_time;
	}
	public long getSubject_comment() {
		return subject_comment;
	}
	public String getSubject_cover() {
		return subject_cover;
	}
	public long getSubject_download() {
		return subject_download;
	}
	public long getSubject_duration() {
		return subject_duration;
	}
	public String getSubject_icon() {
		return subject_icon;
	}
	public long getSubject_id() {
		return subject_id;
	}
	public long getSubject_listen() {
		return subject_listen;
	}
	public long getSubject_praise() {
		return subject_praise;
	}
	public long getSubject_share() {
		return subject_share;
	}
	public String getSubject_title() {
		return subject_title;
	}
	public String getSubject_url() {
		return subject_url;
	}
	public long getTotalSize() {
		return totalSize;
	}
	/**
	 * No check against totalSize is made here. Callers keep currentSize within 0..totalSize if
	 * they rely on it.
	 */
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSubject_add_time(long subject_add_time) {
		this.subject_add_time = subject_add_time;
	}
	public void setSubject_comment(long subject_comment) {
		this.subject_comment = subject_comment;
	}
	public void setSubject_cover(String subject_cover) {
		this.subject_cover = subject_cover;
	}
	public void setSubject_download(long subject_download) {
		this.subject_download = subject_download;
	}
	public void setSubject_duration(long subject_duration) {
		this.subject_duration = subject_duration;
	}
	public void setSubject_icon(String subject_icon) {
		this.subject_icon = subject_icon;
	}
	public void setSubject_id(long subject_id) {
		this.subject_id = subject_id;
	}
	public void setSubject_listen(long subject_listen) {
		this.subject_listen = subject_listen;
	}
	public void setSubject_praise(long subject_praise) {
		this.subject_praise = subject_praise;
	}
	public void setSubject_share(long subject_share) {
		this.subject_share = subject_share;
	}
	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}
	public void setSubject_url(String subject_url) {
		this.subject_url = subject_url;
	}
	/**
	 * Setting totalSize leaves currentSize and state unchanged, so a restarted download must reset
	 * them separately.
	 */
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
}
