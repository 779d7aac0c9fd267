/*
 * Serializable holder for one title string; title is null until setTitle or deserialization fills
 * it.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 分类列表的二级项 */
public class CategoryItem implements Serializable {
    /** 名称 */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
