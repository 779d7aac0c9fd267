/*
 * Gson TypeToken that holds ApiResponse<Object> at runtime, which orderProgram passes to
 * ApiRequestBuilder.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;

class OrderProgramRequest extends com.google.gson.reflect.TypeToken<ApiResponse<Object>> {

	final ProgramManager manager;

	OrderProgramRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
