/*
 * Gson TypeToken that holds ApiResponse<ProgramPage> at runtime, which searchPrograms passes to
 * ApiRequestBuilder.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramPage;

class SearchProgramRequest extends com.google.gson.reflect.TypeToken<ApiResponse<ProgramPage>> {

	final ProgramManager manager;

	SearchProgramRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
