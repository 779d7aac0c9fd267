// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves in this package.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
