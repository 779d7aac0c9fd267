/*
 * Captures the generic type ApiResponse<FeedPage> through a TypeToken subclass, so Gson can
 * deserialize a response into it.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.FeedPage;

/**
 * 主播列表 回调
 */
class AnchorListRequest extends TypeToken<ApiResponse<FeedPage>> {
    final UserApi owner;

    AnchorListRequest(UserApi owner) {
        this.owner = owner;
    }
}
