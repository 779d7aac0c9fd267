/*
 * Describes one column (板块) by id, name and icon. It is a plain holder whose fields are read and
 * written only through its accessors.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 板块信息 */
public class Column implements Serializable {
    private static final long serialVersionUID = 6337438422376463276L;
    private String column_icon;
    /**
     * The id is a long here, while ProgramDraft lists column ids as Integer values. An id placed
     * into a ProgramDraft must therefore lie within int range.
     */
    private long column_id;
    private String column_name;

    public String getColumn_icon() {
        return column_icon;
    }

    public long getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_icon(String column_icon) {
        this.column_icon = column_icon;
    }

    public void setColumn_id(long column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
