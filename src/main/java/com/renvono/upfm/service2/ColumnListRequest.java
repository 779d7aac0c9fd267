/*
 * Subclassing TypeToken keeps the full type ApiResponse<List<ColumnGroup>> at runtime, which a
 * plain class literal cannot carry for Gson.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ColumnGroup;

import java.util.List;

class ColumnListRequest extends TypeToken<ApiResponse<List<ColumnGroup>>> {
    final SystemApi owner;

    ColumnListRequest(SystemApi owner) {
        this.owner = owner;
    }
}
