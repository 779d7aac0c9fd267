package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramPage;

/**
 * Typed as TypeToken over ApiResponse<ProgramPage>; keeps the owning ProgramManager.
 */
class UserProgramsRequest extends TypeToken<ApiResponse<ProgramPage>> {
    UserProgramsRequest(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
