package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.FeedPage;

/**
 * 主播列表 回调
 */
class AnchorListCallback extends a_2<ApiResponse<FeedPage>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    AnchorListCallback(UserApi owner) {
        this.owner = owner;
    }
}
