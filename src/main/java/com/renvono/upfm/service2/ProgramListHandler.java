/*
 * Default callback for pages of subscribed programs. It unwraps an ApiResponse<ProgramPage> and
 * reports ok, empty or error to the manager's listener. When the request code is 0 it first
 * replaces the manager's local subscription table with the page's programs.
 * ProgramManager.getMyOrdersFiltered sends the page index as the request code, so 0 means the
 * first page.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;

import java.util.List;

class ProgramListHandler implements ResponseCallback {

	final ProgramManager manager;

	ProgramListHandler(ProgramManager mgr) {
		manager = mgr;
	}

	@Override
	public void onSuccess(Object response, int reqCode) {
		// The cast is unchecked, so this handler only fits requests whose response was parsed as
		// ApiResponse<ProgramPage>.
		@SuppressWarnings("unchecked")
		ApiResponse<ProgramPage> apiRes = (ApiResponse<ProgramPage>) response;
		// A non-zero code or missing content is reported as 1001 through onResultError.
		if (apiRes != null && apiRes.getCode() == 0 && apiRes.getContent() != null) {
			ProgramPage page = apiRes.getContent();
			if (page == null) {
				if (manager.listener != null)
					manager.listener.onResultError(reqCode, UpHttpConstant.ERR_CODE_SERVER_ERROR);
			} else {
				List<ProgramDetail> list = page.getPrograms();
				if (list != null && list.size() > 0) {
					// 第一页的结果同时作为本地订阅记录
					if (reqCode == 0) {
						// Clearing before the inserts makes the table hold exactly the first page,
						// so earlier loads can't leave stale rows behind. For example, a first
						// page of 3 programs leaves 3 rows. Later pages are only reported and are
						// not stored.
						manager.clearSubscribed();
						for (ProgramDetail detail : list)
							manager.saveSubscribedProgram(detail);
					}

					if (manager.listener != null)
						manager.listener.onResultOk(list, reqCode);
				} else {
					// An empty first page still clears the table, so a user with no orders ends
					// with no local subscription records.
					if (reqCode == 0)
						manager.clearSubscribed();
					// In every branch a null listener means the outcome is dropped without notice.
					if (manager.listener != null)
						manager.listener.onResultEmpty(reqCode);
				}
			}
		} else if (manager.listener != null) {
			manager.listener.onResultError(reqCode, UpHttpConstant.ERR_CODE_SERVER_ERROR);
		}
	}

	@Override
	public void onError(Object arg0, int reqCode, int errorCode) {
		if (manager.listener != null) {
			// Transport failures forward the caller's error code unchanged, unlike the
			// server-error code used in onSuccess.
			manager.listener.onResultError(reqCode, errorCode);
		}
	}

}
