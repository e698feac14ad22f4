/*
 * Closes the dialog and, when a callback is set, reports a declined invite reply with an empty
 * name and phone; unlike the SMS cancel listeners, it leaves the SMS SDK handlers registered.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

import com.talrorel.activity.im.PrivateChatActivity;

final class DismissCancelClickListener implements View.OnClickListener{
        final Dialog dialog;
        final PrivateChatActivity.InviteReplyListener callback;
        DismissCancelClickListener(Dialog dialog, PrivateChatActivity.InviteReplyListener callback) {
            this.dialog = dialog;
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if(callback != null) {
                callback.onInviteReply("", "", false);
            }
        }
    }
