package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as TypeToken over ProgramDraft; keeps a reference to the owning ProgramManager.
 */
class CreateProgramInfoRequest extends TypeToken<ProgramDraft> {
    CreateProgramInfoRequest(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
