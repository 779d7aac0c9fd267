/*
 * Subclassing Gson's TypeToken keeps ApiResponse<String> available at runtime, and deleteProgram
 * passes it to ApiRequestBuilder.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;

class DeleteProgramRequest extends com.google.gson.reflect.TypeToken<ApiResponse<String>> {

	final ProgramManager manager;

	DeleteProgramRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
