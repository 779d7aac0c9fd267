/*
 * Carries one page of Subject entries with a total count. Both are stored as given, and total is
 * not derived from subjects.size().
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 单集列表页面数据 */
public class SubjectPage implements Serializable {
    private static final long serialVersionUID = -462356058452074045L;
    private List<Subject> subjects;
    private int total;

    public List<Subject> getSubjects() {
        return subjects;
    }

    public int getTotal() {
        return total;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
