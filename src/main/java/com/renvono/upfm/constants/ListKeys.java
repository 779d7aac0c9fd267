package com.renvono.upfm.constants;

/**
 * 列表缓存的键名。
 */
public class ListKeys {
	/**
	 * Five names in a fixed order, held in a public mutable array.
	 */
	public static final String[] names = {
			"home_frag_ad_list",
			"hot_program_list",
			"newest_program_list",
			"local_audio_list",
			"presenter_list"
	};
}
