// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves in this package.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    /** Asks WeChat to sign the user in with the given scope; state comes back with the answer. */
    public static class Req extends BaseReq {

        public String scope;
        public String state;

        public Req() {
        }
    }
}
