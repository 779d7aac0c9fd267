package com.renvono.upfm.player;

import com.renvono.upfm.model.Subject;

/**
 * 获取Subject数据的监听器
 */
public interface SubjectListener {
	/**
	 * 当获取Subject后调用
	 * @param subj
	 */
	public void onSubjectLoaded(Subject subj);
}
