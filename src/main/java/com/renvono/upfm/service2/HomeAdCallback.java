package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramPage;

/**
 * Typed as a_2 over ApiResponse<ProgramPage>; keeps the owning ProgramManager.
 */
class HomeAdCallback extends a_2<ApiResponse<ProgramPage>> {
    HomeAdCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
