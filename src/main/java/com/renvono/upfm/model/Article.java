/*
 * Holds one article as a title, a content string and an ArticleAttr. Each setter stores the
 * reference it is given and each getter returns it unchanged, so callers sharing one ArticleAttr
 * see each other's changes.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 文章实体对象 */
public class Article implements Serializable {
    /** 文章属性 */
    private ArticleAttr attr;
    /** 文章内容 */
    private String content;
    /** 文章标题 */
    private String title;

    public ArticleAttr getAttr() {
        return attr;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setAttr(ArticleAttr attr) {
        this.attr = attr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
