package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;

/**
 * Fixes the type argument to ApiResponse<Object> for orderProgram.
 */
class OrderProgramRequest extends com.a.a.c.a_2<ApiResponse<Object>> {

	final ProgramManager manager;

	OrderProgramRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
