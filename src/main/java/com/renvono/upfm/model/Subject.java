/*
 * Holds one subject (单集), an audio episode of a program. It covers its ids, title, media URL and
 * images, audio properties such as format, bitrate, sample rate and channels, and counters for
 * listens, downloads, comments, praise and shares. SubjectPage and CollectPage carry lists of it.
 * All fields are plain values set and read through accessors, with nothing derived or checked.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 单集实体 */
public class Subject implements Serializable {
	/**
	 * A fixed serial version keeps serialized Subject objects readable after compatible field
	 * edits. Changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 7989379602133111731L;
	
	/** 单集对应节目ID */
	private long program_id;
	/** 单集对应节目名称 */
	private String program_name;
	/** 单集添加时间 */
	private long subject_add_time;
	/** 单集码率 */
	private int subject_bitrate;
	/** 单集音频通道数 */
	private int subject_channels;
	/** 评论数 */
	private long subject_comment;
	/** 单集封面图 */
	private String subject_cover;
	/** 下载量 */
	private long subject_download;
	/** 时长 */
	private long subject_duration;
	/** 音频文件格式 */
	private String subject_format;
	/** 单集图标 */
	private String subject_icon;
	/** 单集ID */
	private long subject_id;
	/** 单集序号 */
	private int subject_index;
	/** 收听数 */
	private long subject_listen;
	/** 点赞数 */
	private long subject_praise;
	/** 单集采样率 */
	private int subject_sample;
	/** 分享数 */
	private long subject_share;
	/** 单集标题 */
	private String subject_title;
	/** 单集URL */
	private String subject_url;
	/** 用户ID */
	private String user_id;
	
	/**
	 * program_id links this subject to its program. It is a long here but an int in SubjectBrief,
	 * so converting between them needs a narrowing cast.
	 */
	public long getProgram_id() {
		return program_id;
	}
	public String getProgram_name() {
		return program_name;
	}
	public long getSubject_add_time() {
		return subject_add_time;
	}
	/**
	 * bitrate, channels and sample rate are raw ints as received. No unit conversion or range
	 * check is applied here.
	 */
	public int getSubject_bitrate() {
		return subject_bitrate;
	}
	public int getSubject_channels() {
		return subject_channels;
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
	/**
	 * subject_duration is a raw long; its unit is not fixed or checked in this class.
	 */
	public long getSubject_duration() {
		return subject_duration;
	}
	public String getSubject_format() {
		return subject_format;
	}
	public String getSubject_icon() {
		return subject_icon;
	}
	public long getSubject_id() {
		return subject_id;
	}
	/**
	 * subject_index is the position within its program as given. Nothing here keeps indexes
	 * unique, ordered or non-negative.
	 */
	public int getSubject_index() {
		return subject_index;
	}
	/**
	 * The listen, praise, comment, download and share counters are longs, and no lower bound is
	 * enforced.
	 */
	public long getSubject_listen() {
		return subject_listen;
	}
	public long getSubject_praise() {
		return subject_praise;
	}
	public int getSubject_sample() {
		return subject_sample;
	}
	public long getSubject_share() {
		return subject_share;
	}
	public String getSubject_title() {
		return subject_title;
	}
	/**
	 * subject_url is returned exactly as stored, with no validation.
	 */
	public String getSubject_url() {
		return subject_url;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}
	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}
	public void setSubject_add_time(long subject_add_time) {
		this.subject_add_time = subject_add_time;
	}
	public void setSubject_bitrate(int subject_bitrate) {
		this.subject_bitrate = subject_bitrate;
	}
	public void setSubject_channels(int subject_channels) {
		this.subject_channels = subject_channels;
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
	public void setSubject_format(String subject_format) {
		this.subject_format = subject_format;
	}
	public void setSubject_icon(String subject_icon) {
		this.subject_icon = subject_icon;
	}
	public void setSubject_id(long subject_id) {
		this.subject_id = subject_id;
	}
	public void setSubject_index(int subject_index) {
		this.subject_index = subject_index;
	}
	public void setSubject_listen(long subject_listen) {
		this.subject_listen = subject_listen;
	}
	public void setSubject_praise(long subject_praise) {
		this.subject_praise = subject_praise;
	}
	public void setSubject_sample(int subject_sample) {
		this.subject_sample = subject_sample;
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
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
