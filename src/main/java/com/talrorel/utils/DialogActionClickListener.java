/*
 * Closes the dialog first and then runs the confirm action of the callback, if one was given, so
 * the callback runs with the dialog already dismissed.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

final class DialogActionClickListener implements android.view.View.OnClickListener {
        final Dialog dialog;
        final UIHelper.ConfirmCallback callback;
        DialogActionClickListener(Dialog dialog, UIHelper.ConfirmCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }
