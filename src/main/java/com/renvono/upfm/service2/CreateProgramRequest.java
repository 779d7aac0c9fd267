package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;

/**
 * Typed as TypeToken over ApiResponse<ProgramDetail>; keeps the owning ProgramManager.
 */
class CreateProgramRequest extends TypeToken<ApiResponse<ProgramDetail>> {
    CreateProgramRequest(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
