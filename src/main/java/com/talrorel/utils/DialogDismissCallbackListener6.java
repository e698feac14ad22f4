/*
 * Closes the stored dialog on click and, only when the callback is not null, calls its onConfirm
 * afterwards, so confirmation logic always runs after dismissal.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

final class DialogDismissCallbackListener6 implements View.OnClickListener {
	final Dialog dialog;
	final UIHelper.ConfirmCallback callback;

	DialogDismissCallbackListener6(Dialog dialog, UIHelper.ConfirmCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		if (this.callback != null) {
			this.callback.onConfirm();
		}
	}
}
