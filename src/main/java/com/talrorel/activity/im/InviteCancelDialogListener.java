/*
 * Reject button of the in-person invitation dialog. It sends the invite_cancel command through the
 * chat activity and records the im_invite_no analytics event.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class InviteCancelDialogListener implements UIHelper.ConfirmCallback {
    private final ChatHandler handler;

    InviteCancelDialogListener(ChatHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.activity.sendCommandMessage("invite_cancel");
        AnalyticsUtils.trackEvent(handler.activity.activity, "im_invite_no");
    }
}
