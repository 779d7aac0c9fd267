package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as TypeToken over ProgramDraft; keeps a reference to the owning ProgramManager.
 */
class AdCallback extends TypeToken<ProgramDraft> {
    AdCallback(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
