/*
 * Holds two counters, a current count and a remaining count. No rule here ties one to the other or
 * keeps either non-negative.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 计数信息 */
public class ProgramCount implements Serializable {
    private static final long serialVersionUID = -759767329226501794L;

    /** 当前数量 */
    private int current_count;
    /** 剩余数量 */
    private int left_count;

    public int getCurrent_count() {
        return current_count;
    }

    public int getLeft_count() {
        return left_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }
}
