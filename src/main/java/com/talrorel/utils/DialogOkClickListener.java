/*
 * Closes the dialog on click and then runs the optional confirm callback; without a callback, the
 * click only dismisses the dialog.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

final class DialogOkClickListener implements android.view.View.OnClickListener {
        final Dialog dialog;
        final UIHelper.ConfirmCallback callback;
        DialogOkClickListener(Dialog dialog, UIHelper.ConfirmCallback callback) {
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
