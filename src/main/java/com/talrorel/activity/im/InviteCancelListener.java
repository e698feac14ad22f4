/*
 * Confirm callback that sends the invite_cancel command through the chat activity, like the dialog
 * reject handler but without an analytics event.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.UIHelper;

class InviteCancelListener implements UIHelper.ConfirmCallback {
    private final PrivateChatActivity activity;

    InviteCancelListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.sendCommandMessage("invite_cancel");
    }
}
