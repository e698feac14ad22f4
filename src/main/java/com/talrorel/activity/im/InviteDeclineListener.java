/*
 * Confirm callback that calls requestExpertAppointment(false) on the chat activity, the same call
 * as the invitation agree handler, without an analytics event.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.UIHelper;

class InviteDeclineListener implements UIHelper.ConfirmCallback {
    private final PrivateChatActivity activity;

    InviteDeclineListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestExpertAppointment(false);
    }
}
