/*
 * Receives location fixes or error codes from the location client.
 */
package com.renvono.upfm.util.location;

import com.baidu.location.BDLocation;

public   interface LocationCallback {

    void onError(int locType);

    void  onLocation(BDLocation location);

}
