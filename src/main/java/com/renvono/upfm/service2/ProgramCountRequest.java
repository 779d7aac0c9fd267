package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramCount;

/**
 * Fixes the type argument to ApiResponse<ProgramCount> for loadUserProgramCount.
 */
class ProgramCountRequest extends com.google.gson.reflect.TypeToken<ApiResponse<ProgramCount>> {

	final ProgramManager manager;

	ProgramCountRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
