/*
 * Plain holder for a list row's two texts; both stay null until set, and MultiParentListAdapter
 * reads them.
 */
package com.renvono.upfm.entity;

/**
 * 两行列表项：标题和详情
 */
public class ItemMultiParent {

	private String title;
	private String detail;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
