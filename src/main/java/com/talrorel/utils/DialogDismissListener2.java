/*
 * Click handler that closes the given dialog and then, when a callback was supplied, calls its
 * onConfirm; a null callback just dismisses.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
	final Dialog dialog;
	final UIHelper.ConfirmCallback callback;

	DialogDismissListener2(Dialog dialog , UIHelper.ConfirmCallback callback) {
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
