/*
 * Carries ApiResponse<List<Advert>> as a runtime Type for Gson, so the content arrives as a typed
 * list of Advert objects.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Advert;

import java.util.List;

/**
 * 广告栏服务请求回调
 */
class HomeAdsRequest extends TypeToken<ApiResponse<List<Advert>>> {
    final HomeAdApi owner;

    HomeAdsRequest(HomeAdApi owner) {
        this.owner = owner;
    }
}
