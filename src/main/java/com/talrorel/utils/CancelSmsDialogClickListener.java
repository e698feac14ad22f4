/*
 * Cancels the verification dialog: it dismisses it, tells any callback the invite was declined
 * with an empty name and phone, and then detaches all SMS SDK event handlers so later events go
 * unhandled.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.im.PrivateChatActivity;

final class CancelSmsDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener callback;
    CancelSmsDialogClickListener(Dialog dialog, PrivateChatActivity.InviteReplyListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(callback != null) {
            callback.onInviteReply("", "", false);
        }
        SMSSDK.unregisterAllEventHandler();
    }
}
