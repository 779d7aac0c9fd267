package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.Article;

class SuggestionSerializerCallback extends a_2<Article> {
    /**
     * Passed to toParam when the suggestion body is built. Its owner is final.
     */
    final SystemApi owner;

    SuggestionSerializerCallback(SystemApi owner) {
        this.owner = owner;
    }
}
