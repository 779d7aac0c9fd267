/*
 * Handles back on the subject detail screen. A pending reply target or typed comment is reset
 * first. The screen closes only when neither is present.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.util.StringUtils;

class SubjectDtlBackCallback implements ActionCallback {
    final SubjectDtlAct activity;

    SubjectDtlBackCallback(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Back first clears a pending reply or typed comment before leaving
        if (!StringUtils.isBlank(activity.replyUserId)) {
            activity.resetReplyTarget();
        } else if (activity.commentInput != null && !StringUtils.isBlank(activity.commentInput.getText()
                .toString())) {
            activity.resetReplyTarget();
        } else {
            activity.finish();
        }
    }
}
