/*
 * Handles the server's answer to a praise request for one subject. Any non-null response records
 * the subject in the local praised table. Only a success code also sends a notification to the
 * subject's owner. Errors are ignored.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

class PraiseNotifyCallback implements ResponseCallback {

    /**
     * The SubjectManager that issued the request; it is used for logging and for saving the
     * praised subject.
     */
    final SubjectManager owner;
    private Subject subject;

    public PraiseNotifyCallback(SubjectManager owner, Subject subject) {
        this.owner = owner;
        this.subject = subject;
    }

    @Override
    public void onSuccess(Object obj, int reqCode) {
        ApiResponse result = (ApiResponse) obj;

        if(result != null) {
            LogUtil.logObjectInfo(owner, result.getMsg());

            // The local praise record is saved for every non-null response, whatever the code, so
            // isPraised turns true even when the server reports a failure.
            owner.savePraised(subject);

            // Server code 0 is the only case that triggers the owner notification.
            if(result.getCode() == 0) {
                String to = subject.getUser_id();

                // A blank owner id skips the message, so subjects without an owner still save
                // locally.
                if(!StringUtils.isBlank(to)) {
                    HxMessageManager.getInstance().sendHxNotiMsg(to, 2, "赞了您的节目：《" + subject.getSubject_title() + "》",
                            (int) subject.getSubject_id(), (int) subject.getProgram_id());
                }
            }
        } else {
            LogUtil.logObjectError(owner, "upResult == null");
        }
    }

    /**
     * Failures leave no local record and send no message.
     */
    @Override
    public void onError(Object obj, int reqCode, int progress) {}
}
