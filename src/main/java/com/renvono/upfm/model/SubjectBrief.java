/*
 * Holds just a subject title and its program id. The id is an int here, while Subject and
 * ProgramDetail hold program_id as a long.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 单集简要信息 */
public class SubjectBrief implements Serializable {
    /** 节目ID */
    private int program_id;
    /** 单集标题 */
    private String subject_title;

    public int getProgram_id() {
        return program_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }
}
