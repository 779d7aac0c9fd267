/*
 * Mutable list item whose state code decides how a row is treated; nothing here checks that state
 * is 1, 2 or 3.
 */
package com.renvono.upfm.model;

/** 音频选择列表项：state 1 = ".." 上级目录，2 = 目录，3 = .mp3 文件 */
public class AudioFile {
    private String name;
    private String path;
    /**
     * Starts at 0, which matches none of the listed codes until setState is called.
     */
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
