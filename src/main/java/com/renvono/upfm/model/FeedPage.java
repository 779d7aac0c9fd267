/*
 * Carries one page of FeedItem entries in programs with a total count. Both are stored as given,
 * and total is kept apart from programs.size().
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 节目列表数据 */
public class FeedPage implements Serializable {
    private static final long serialVersionUID = 3687893318986323317L;

    private List<FeedItem> programs;
    /** 数据总数 */
    private int total;

    public List<FeedItem> getPrograms() {
        return programs;
    }

    public int getTotal() {
        return total;
    }

    public void setPrograms(List<FeedItem> programs) {
        this.programs = programs;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
