package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgressCounter;

/**
 * Fixes the type argument to ApiResponse<ProgressCounter> for loadUserProgramCount.
 */
class ProgramCountRequest extends com.google.gson.reflect.TypeToken<ApiResponse<ProgressCounter>> {

	final ProgramManager manager;

	ProgramCountRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
