/*
 * Closes the dialog and, when a callback is set, reports an accepted invite reply with an empty
 * name and phone, so the callback gets true without any contact details.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

import com.talrorel.activity.im.PrivateChatActivity;

final class DismissConfirmClickListener implements View.OnClickListener{
        final Dialog dialog;
        final PrivateChatActivity.InviteReplyListener callback;
        DismissConfirmClickListener(Dialog dialog, PrivateChatActivity.InviteReplyListener callback) {
            this.dialog = dialog;
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if(callback != null) {
                callback.onInviteReply("", "", true);
            }
        }
    }
