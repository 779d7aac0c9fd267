/*
 * Groups second-level CategoryItem entries under one title, forming one first-level entry of a
 * category list.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 分类列表的一级项 */
public class CategoryNode implements Serializable {
    /**
     * Starts as an empty list, so a node from either constructor returns a non-null list until
     * setGrandsons replaces it, possibly with null.
     */
    private ArrayList<CategoryItem> grandsons = new ArrayList<CategoryItem>();
    /** 分组名称 */
    private String title;

    public CategoryNode() {
    }

    public CategoryNode(String title) {
        this.title = title;
    }

    /** 获取分组内二级项列表 */
    public ArrayList<CategoryItem> getGrandsons() {
        return grandsons;
    }

    /** 获取分组名称 */
    public String getTitle() {
        return title;
    }

    public void setGrandsons(ArrayList<CategoryItem> grandsons) {
        this.grandsons = grandsons;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
