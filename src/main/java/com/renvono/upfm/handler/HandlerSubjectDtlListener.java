package com.renvono.upfm.handler;

import com.renvono.upfm.entity.UpApiSubject;

/**
 * 节目详情信息监听器。
 */
public interface HandlerSubjectDtlListener {

	/**
	 * 当节目信息更新，刷新UI。
	 * @param subject 需要更新的节目实体。
	 */
	public void onSubjectUpdate(UpApiSubject subject);
}
