/*
 * Captures the bare Article type for Gson through TypeToken and keeps the SystemApi passed in.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.Article;

class SuggestionInfoRequest extends TypeToken<Article> {
    final SystemApi owner;

    SuggestionInfoRequest(SystemApi owner) {
        this.owner = owner;
    }
}
