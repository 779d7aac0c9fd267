/*
 * Mutable list item pairing an id and a title with a selected flag; the flag starts false, so
 * every item begins unselected until setSelected(true).
 */
package com.renvono.upfm.model;

/** 可选板块列表项 */
public class FmInfo {
    private int id;
    private String title;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
