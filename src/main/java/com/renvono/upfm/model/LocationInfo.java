/*
 * Serializable holder with setters only; its field names contain underscores, which a name-based
 * serializer emits unchanged. Coordinates are stored as strings, for example "39.9" rather than a
 * double.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 登录与进入时提交的位置和帐号 */
public class LocationInfo implements Serializable {
	private String user_latitude;
	private String user_longitude;
	private String user_name;
	private String user_password;

	public void setUser_latitude(String user_latitude) {
		this.user_latitude = user_latitude;
	}

	public void setUser_longitude(String user_longitude) {
		this.user_longitude = user_longitude;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}
}
