/*
 * Has setters but no getters for its three contact strings, so the values leave only through
 * serialization or reflection.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 意见反馈的联系方式 */
public class ArticleAttr implements Serializable {
    private String qq;
    private String weixin;
    private String mobile;

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
