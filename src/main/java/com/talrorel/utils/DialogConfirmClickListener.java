/*
 * Confirm-button handler that dismisses the dialog and then calls onConfirm on the callback when
 * it is not null, so a null callback just closes the dialog.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements android.view.View.OnClickListener {
        final Dialog dialog;
        final UIHelper.ConfirmCallback callback;
        DialogConfirmClickListener(Dialog dialog, UIHelper.ConfirmCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if(this.callback != null) {
                this.callback.onConfirm();
            }
        }
    }
