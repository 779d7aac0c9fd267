/*
 * Names a group of Column entries. The list reference is stored and returned as given, so edits
 * made through getColumns change this group's list.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 板块组信息 */
public class ColumnGroup implements Serializable {
    private static final long serialVersionUID = 4927379823857378837L;

    /** 板块列表 */
    private List<Column> columns;
    /** 分组名称 */
    private String name;

    public List<Column> getColumns() {
        return columns;
    }

    public String getName() {
        return name;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setName(String name) {
        this.name = name;
    }
}
