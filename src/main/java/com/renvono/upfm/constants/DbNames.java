/*
 * Names five databases in a fixed order, in a public mutable array.
 */
package com.renvono.upfm.constants;

public class DbNames {
	public static final String[] names = {
			"up_subscribe_program_db",
			"up_listened_program_db",
			"up_praised_subject_db",
			"up_downloading_subject_db",
			"hx_msg_db"
	};
}
