package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ProgramDraft;

/**
 * Typed as TypeToken over ProgramDraft; holds the ProgramManager that created it.
 */
class ModifyProgramInfoRequest extends TypeToken<ProgramDraft> {
    ModifyProgramInfoRequest(ProgramManager owner) {
        this.owner = owner;
    }
    final ProgramManager owner;
}
