package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as TypeToken over ProgramDraft; holds the ProgramManager that created it.
 */
class ProgramCallback extends TypeToken<ProgramDraft> {
    ProgramCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
