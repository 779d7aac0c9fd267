/*
 * Serializable bean for a user profile: identity, password and mobile, location, personal details,
 * membership and anonymity flags, registration and login times, and counts of published subjects
 * and subscribed programs. Every field has an unchecked getter and setter.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7536364096322375468L;
	private String user_id;//用户id
	private String user_name;//用户昵称
	private String user_icon;//用户icon
	private String user_password;//用户密码
	private String user_mobile;//用户手机
	private int user_sex;//用户性别
	private String user_city;//用户所在地
	/**
	 * Latitude and longitude are stored as Strings, so callers parse them before any numeric use,
	 * for example with Double.parseDouble.
	 */
	private String user_latitude;//当前所在位置纬度
	private String user_longitude;//当前所在位置经度
	/**
	 * The age is a String too, so sorting or comparing ages requires parsing first.
	 */
	private String user_age;//用户年龄
	private String user_constellation;//用户星座
	private String user_cover;//用户背景
	private String user_sign;//用户个签
	/**
	 * Marriage, membership, sex and anonymity are int codes defined by callers. Each reads 0 until
	 * set.
	 */
	private int user_marriage;//用户现在状态
	/**
	 * The flag defaults to false. It is read through isNew() and written through setUser_new.
	 */
	private boolean user_new;//是否是新注册用户
	private int user_member;//是否是会员
	/**
	 * Both times are long values with no unit fixed here. They stay 0 until set.
	 */
	private long user_reg_time;//用户注册时间
	private long user_login_time;//用户登录时间
	private String user_auth;//用户身份认证信息
	private int subject_count;//用户已发布节目数量
	private int order_count;//用户已订阅节目数量
	/**
	 * program_id is long, matching DownloadSubject's program_id.
	 */
	private long program_id;//节目id
	private int user_anonymous;//是否是匿名用户
	/**
	 * Under JavaBeans naming, isNew() defines a property "new" while setUser_new defines
	 * "user_new". Tools that map by accessors therefore see two separate properties.
	 */
	public boolean isNew() {
		return user_new;
	}
	public int getOrder_count() {
		return order_count;
	}
	public long getProgram_id() {
		return program_id;
	}
	public int getSubject_count() {
		return subject_count;
	}
	public String getUser_age() {
		return user_age;
	}
	public String getUser_auth() {
		return user_auth;
	}
	public String getUser_city() {
		return user_city;
	}
	public String getUser_constellation() {
		return user_constellation;
	}
	public String getUser_cover() {
		return user_cover;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_latitude() {
		return user_latitude;
	}
	public long getUser_login_time() {
		return user_login_time;
	}
	public String getUser_longitude() {
		return user_longitude;
	}
	public int getUser_marriage() {
		return user_marriage;
	}
	public int getUser_member() {
		return user_member;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getUser_name() {
		return user_name;
	}
	/**
	 * The getter returns the stored password exactly as it was set, with no processing.
	 */
	public String getUser_password() {
		return user_password;
	}
	public long getUser_reg_time() {
		return user_reg_time;
	}
	/**
	 * The value is returned as an int code, not a boolean.
	 */
	public int getUser_anonymous() {
		return user_anonymous;
	}
	public int getUser_sex() {
		return user_sex;
	}
	public String getUser_sign() {
		return user_sign;
	}
	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}
	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}
	public void setSubject_count(int subject_count) {
		this.subject_count = subject_count;
	}
	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}
	public void setUser_auth(String user_auth) {
		this.user_auth = user_auth;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	public void setUser_constellation(String user_constellation) {
		this.user_constellation = user_constellation;
	}
	public void setUser_cover(String user_cover) {
		this.user_cover = user_cover;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_latitude(String user_latitude) {
		this.user_latitude = user_latitude;
	}
	public void setUser_login_time(long user_login_time) {
		this.user_login_time = user_login_time;
	}
	public void setUser_longitude(String user_longitude) {
		this.user_longitude = user_longitude;
	}
	public void setUser_marriage(int user_marriage) {
		this.user_marriage = user_marriage;
	}
	public void setUser_member(int user_member) {
		this.user_member = user_member;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_new(boolean user_new) {
		this.user_new = user_new;
	}
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}
	public void setUser_reg_time(long user_reg_time) {
		this.user_reg_time = user_reg_time;
	}
	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}
	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
	
}
