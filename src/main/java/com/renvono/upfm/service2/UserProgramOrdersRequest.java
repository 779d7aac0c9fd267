/*
 * Gson TypeToken that holds the type ApiResponse<ProgramPage> at runtime, which loadUserOrders
 * passes to its request builder.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramPage;

class UserProgramOrdersRequest extends com.google.gson.reflect.TypeToken<ApiResponse<ProgramPage>> {

	final ProgramManager manager;

	UserProgramOrdersRequest(ProgramManager mgr) {
		manager = mgr;
	}

}
