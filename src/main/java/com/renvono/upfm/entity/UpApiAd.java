package com.renvono.upfm.entity;

import com.renvono.upfm.model.Advert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告。服务器的 adv/home 返回 Advert，节目和主题的id在 adv_data 的JSON字符串里。
 */
public class UpApiAd extends Advert {

	private static final long serialVersionUID = 2735163204927640911L;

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
			return new JSONObject(getAdv_data()).optLong(name, 0);
		} catch (JSONException e) {
			return 0;
		}
	}
}
