/*
 * Handles the server's answer to a subscribe or unsubscribe request for a program. Any non-null
 * response makes the owning ProgramManager reload the user's subscriptions. When the server
 * reports success and the flag is 1, a message goes to the program's owner. Errors are ignored.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.util.StringUtils;

class SubscribeCallback implements ResponseCallback {

    final ProgramManager owner;
    private ProgramDetail program;
    /**
     * The value sent in the request; only 1 leads to the owner notification.
     */
    private int subscribeFlag;

    SubscribeCallback(ProgramManager owner, ProgramDetail program, int subscribeFlag) {
        this.owner = owner;
        this.program = program;
        this.subscribeFlag = subscribeFlag;
    }

    @Override
    public void onSuccess(Object upData, int reqCode) {
        ApiResponse result = (ApiResponse) upData;

        if(result != null) {
            // The reload runs for every non-null response, including failures, so the local list
            // follows the server state.
            owner.loadMyOrders(null, 0, 0, 0);

            // Notifies only on server code 0 with flag 1, and program must then be non-null.
            if(result.getCode() == 0 && subscribeFlag == 1) {
                String to = program.getUser_id();

                // A blank owner id skips the message, but the reload has already happened.
                if(!StringUtils.isBlank(to)) {
                    HxMessageManager.getInstance().sendHxNotiMsg(to, 0, "订阅了您的频道", 0, (int) program.getProgram_id());
                }
            }
        }
    }

    /**
     * On failure nothing is refreshed and no message is sent.
     */
    @Override
    public void onError(Object upData, int reqCode, int progress) {}
}
