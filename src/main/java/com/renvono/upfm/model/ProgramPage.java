/*
 * Carries one page of ProgramDetail entries in programs with a total count. Both are stored as
 * given, and total is not derived from the list size.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 节目列表页面数据对象 */
public class ProgramPage implements Serializable {
    private static final long serialVersionUID = 7793872605630995123L;

    private List<ProgramDetail> programs;
    private int total;

    public List<ProgramDetail> getPrograms() {
        return programs;
    }

    public int getTotal() {
        return total;
    }

    public void setPrograms(List<ProgramDetail> programs) {
        this.programs = programs;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
