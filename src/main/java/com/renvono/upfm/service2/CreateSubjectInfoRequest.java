package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.SubjectBrief;

/**
 * Typed as TypeToken over SubjectBrief; keeps a reference to the owning SubjectManager.
 */
class CreateSubjectInfoRequest extends TypeToken<SubjectBrief> {
    CreateSubjectInfoRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
