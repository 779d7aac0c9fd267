package com.renvono.upfm.model;

import java.io.Serializable;

/** 广告实体 */
public class Advert implements Serializable {
	/**
	 * Changing this value breaks loading of previously serialized adverts.
	 */
	private static final long serialVersionUID = 4492492376013705680L;
	/** 广告数据 */
	private String adv_data;
	/** 广告显示图 */
	private String adv_icon;
	/** 广告ID */
	private int adv_id;
	/** 广告名 */
	private String adv_name;
	
	/**
	 * adv_data is returned exactly as stored; getProgram_id and getSubject_id read it.
	 */
	public String getAdv_data() {
		return adv_data;
	}
	public String getAdv_icon() {
		return adv_icon;
	}
	/**
	 * Reads 0 when never set.
	 */
	public int getAdv_id() {
		return adv_id;
	}
	public String getAdv_name() {
		return adv_name;
	}
	public void setAdv_data(String adv_data) {
		this.adv_data = adv_data;
	}
	public void setAdv_icon(String adv_icon) {
		this.adv_icon = adv_icon;
	}
	public void setAdv_id(int adv_id) {
		this.adv_id = adv_id;
	}
	public void setAdv_name(String adv_name) {
		this.adv_name = adv_name;
	}

	/**
	 * 0 when adv_data is empty, not JSON, or carries no program_id.
	 */
	public long getProgram_id() {
		return getDataLong("program_id");
	}

	/**
	 * 0 when adv_data is empty, not JSON, or carries no subject_id.
	 */
	public long getSubject_id() {
		return getDataLong("subject_id");
	}

	private long getDataLong(String name) {
		if (getAdv_data() == null) return 0;
		try {
			return new org.json.JSONObject(getAdv_data()).optLong(name, 0);
		} catch (org.json.JSONException e) {
			return 0;
		}
	}
}
