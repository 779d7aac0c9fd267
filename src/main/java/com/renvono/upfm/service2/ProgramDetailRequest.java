/*
 * Gson TypeToken that holds the type ApiResponse<ProgramDetail> at runtime, which
 * loadProgramDetail passes to its request builder.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;

class ProgramDetailRequest extends com.google.gson.reflect.TypeToken<ApiResponse<ProgramDetail>> {

	final ProgramManager manager;

	ProgramDetailRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
