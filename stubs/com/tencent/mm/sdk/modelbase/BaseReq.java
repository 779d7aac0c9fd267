// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves in this package.
package com.tencent.mm.sdk.modelbase;

/** A request the app hands to WeChat. */
public abstract class BaseReq {
}
