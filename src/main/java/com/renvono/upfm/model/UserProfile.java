package com.renvono.upfm.model;

import java.io.Serializable;

/** 用户资料 */
public class UserProfile implements Serializable {
	/**
	 * Changing this value makes previously serialized profiles fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 279973555654855749L;

	/**
	 * Unset fields stay at their defaults: the strings are null, and user_marriage and user_sex
	 * are 0. A 0 therefore can't be told apart from a value that was never set.
	 */
	private String sms_code;

	/** 年龄 */
	private String user_age;

	/** 城市 */
	private String user_city;

	/** 星座 */
	private String user_constellation;

	/** 婚姻状况 */
	private int user_marriage;

	/** 手机号码 */
	private String user_mobile;

	/** 用户昵称 */
	private String user_name;

	/** 密码 */
	private String user_password;

	/** 性别 */
	private int user_sex;

	/** 个性签名 */
	private String user_sign;

	public String getSms_code() {
		return sms_code;
	}

	/**
	 * @return 年龄
	 */
	public String getUser_age() {
		return user_age;
	}

	/**
	 * @return 城市
	 */
	public String getUser_city() {
		return user_city;
	}

	/**
	 * @return 星座
	 */
	public String getUser_constellation() {
		return user_constellation;
	}

	/**
	 * @return 婚姻状况
	 */
	public int getUser_marriage() {
		return user_marriage;
	}

	/**
	 * @return 手机号码
	 */
	public String getUser_mobile() {
		return user_mobile;
	}

	/**
	 * @return 用户昵称
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @return 密码
	 */
	public String getUser_password() {
		return user_password;
	}

	/**
	 * @return 性别
	 */
	public int getUser_sex() {
		return user_sex;
	}

	/**
	 * @return 个性签名
	 */
	public String getUser_sign() {
		return user_sign;
	}

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}

	/**
	 * @param user_age
	 *            年龄
	 */
	public void setUser_age(String user_age) {
		// Age is held as text, so nothing here checks a range or parses a number.
		this.user_age = user_age;
	}

	/**
	 * @param user_city
	 *            城市
	 */
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	/**
	 * @param user_constellation
	 *            星座
	 */
	public void setUser_constellation(String user_constellation) {
		this.user_constellation = user_constellation;
	}

	/**
	 * @param user_marriage
	 *            婚姻状况
	 */
	public void setUser_marriage(int user_marriage) {
		this.user_marriage = user_marriage;
	}

	/**
	 * @param user_mobile
	 *            手机号码
	 */
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	/**
	 * @param user_name
	 *            用户昵称
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * @param user_password
	 *            密码
	 */
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	/**
	 * @param user_sex
	 *            性别
	 */
	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}

	/**
	 * @param user_sign
	 *            个性签名
	 */
	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
}
