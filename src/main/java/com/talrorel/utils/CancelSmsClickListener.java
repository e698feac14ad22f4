/*
 * Closes the dialog and reports a declined reply with an empty name and phone to the callback, if
 * one is set. It then unregisters every SMS SDK event handler, so later verification events no
 * longer reach any handler.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.im.PrivateChatActivity;

final class CancelSmsClickListener implements View.OnClickListener {
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener callback;
    CancelSmsClickListener(Dialog dialog, PrivateChatActivity.InviteReplyListener callback) {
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
