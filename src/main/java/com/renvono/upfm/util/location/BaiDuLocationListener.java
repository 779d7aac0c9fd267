package com.renvono.upfm.util.location;

import com.baidu.location.BDLocation;

/**
 * Callback for BaiDuLocationUtil. onSucceed receives only GPS or network fixes, and every other
 * location type goes to onFail.
 */
public interface BaiDuLocationListener {

    /**
     * 定位成功
     *
     * @param location
     */
    void onSucceed(BDLocation location);

    /**
     * 定位失败
     *
     * @param errCode
     */
    void onFail(int errCode);

}
