/*
 * Holds the title and owning program id for a subject edit; program_id is an int here, while the
 * other entities hold it as a long, so copying from them needs a narrowing cast.
 */
package com.renvono.upfm.entity;

import java.io.Serializable;

public class UpApiSubjectEdit implements Serializable {

	//编辑的活动标题
	private String subject_title;
	//所属节目ID
	private int program_id;
	public String getSubject_title() {
		return subject_title;
	}
	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}
	public int getProgram_id() {
		return program_id;
	}
	public void setProgram_id(int program_id) {
		this.program_id = program_id;
	}
	
}
