package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.SubjectBrief;

/**
 * Typed as a_2 over SubjectBrief; keeps a reference to the owning SubjectManager.
 */
class SubjectCreateCallback extends a_2<SubjectBrief> {
    SubjectCreateCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
