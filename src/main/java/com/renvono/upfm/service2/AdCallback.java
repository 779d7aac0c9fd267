package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as a_2 over ProgramDraft; keeps a reference to the owning ProgramManager.
 */
class AdCallback extends a_2<ProgramDraft> {
    AdCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
