package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.FeedPage;

/**
 * 主播列表 回调
 */
class AnchorListCallback extends TypeToken<ApiResponse<FeedPage>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    AnchorListCallback(UserApi owner) {
        this.owner = owner;
    }
}
