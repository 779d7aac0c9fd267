package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as a_2 over ProgramDraft; holds the ProgramManager that created it.
 */
class ProgramCallback extends a_2<ProgramDraft> {
    ProgramCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
