package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;

/**
 * Typed as a_2 over ApiResponse<ProgramDetail>; keeps the owning ProgramManager.
 */
class HomeAdListCallback extends a_2<ApiResponse<ProgramDetail>> {
    HomeAdListCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
