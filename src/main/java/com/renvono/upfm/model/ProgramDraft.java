/*
 * Holds the parameters for editing a program: its id, name, intro, notice and the ids of the
 * columns it should belong to.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 节目编辑参数 */
public class ProgramDraft implements Serializable{
	private static final long serialVersionUID = -6524662146833720381L;
	
	/**
	 * Column ids are Integer objects, so a null element is possible. Each id must also fit in int
	 * range, unlike the long id held by Column.
	 */
	private List<Integer> columns;
	/**
	 * An int here, while ProgramDetail holds program_id as a long.
	 */
	private int program_id;
	private String program_intro;
	private String program_name;
	private String program_notice;
	public List<Integer> getColumns() {
		return columns;
	}
	public int getProgram_id() {
		return program_id;
	}
	public String getProgram_intro() {
		return program_intro;
	}
	public String getProgram_name() {
		return program_name;
	}
	public String getProgram_notice() {
		return program_notice;
	}
	public void setColumns(List<Integer> columns) {
		this.columns = columns;
	}
	public void setProgram_id(int program_id) {
		this.program_id = program_id;
	}
	public void setProgram_intro(String program_intro) {
		this.program_intro = program_intro;
	}
	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}
	public void setProgram_notice(String program_notice) {
		this.program_notice = program_notice;
	}
}
