/*
 * Holds the data of an available upgrade: the target version, a message, an upgrade URL and a flag
 * for whether the upgrade is forced.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 版本升级信息 */
public class UpgradeInfo implements Serializable {
	/** 是否强制升级 */
	private int upgrade_force;
	/** 升级信息 */
	private String upgrade_msg;
	/** 升级URL */
	private String upgrade_url;
	/** 升级目标版本 */
	private String upgrade_version;

	/**
	 * upgrade_force is an int flag rather than a boolean. This class does not define which values
	 * mean forced, and it does not check them.
	 */
	public int getUpgrade_force() {
		return upgrade_force;
	}

	public String getUpgrade_msg() {
		return upgrade_msg;
	}

	public String getUpgrade_url() {
		return upgrade_url;
	}

	public String getUpgrade_version() {
		return upgrade_version;
	}

	public void setUpgrade_force(int upgrade_force) {
		this.upgrade_force = upgrade_force;
	}

	public void setUpgrade_msg(String upgrade_msg) {
		this.upgrade_msg = upgrade_msg;
	}

	public void setUpgrade_url(String upgrade_url) {
		this.upgrade_url = upgrade_url;
	}

	public void setUpgrade_version(String upgrade_version) {
		this.upgrade_version = upgrade_version;
	}
}
