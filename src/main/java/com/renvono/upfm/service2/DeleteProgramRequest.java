package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;

/**
 * Fixes the type argument to ApiResponse<String> for deleteProgram.
 */
class DeleteProgramRequest extends com.a.a.c.a_2<ApiResponse<String>> {

	final ProgramManager manager;

	DeleteProgramRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
