/*
 * Agree button of the in-person invitation dialog. It asks the activity to request an expert
 * appointment with a false flag, then records the im_invite_yes analytics event.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class InviteConfirmDialogListener implements UIHelper.ConfirmCallback {
    private final ChatHandler handler;

    InviteConfirmDialogListener(ChatHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.activity.requestExpertAppointment(false);
        AnalyticsUtils.trackEvent(handler.activity.activity, "im_invite_yes");
    }
}
