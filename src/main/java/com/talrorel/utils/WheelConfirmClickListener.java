/*
 * Click listener for a wheel picker dialog: it dismisses the dialog, then, only if a callback
 * exists, passes the wheel's current item index to onValue.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.view.View;

import com.talrorel.view.wheel.widget.WheelView;

final class WheelConfirmClickListener implements View.OnClickListener {
	final Dialog dialog;
	final UIHelper.ValueCallback callback;
	final WheelView wheelView;

	WheelConfirmClickListener(Dialog dialog, UIHelper.ValueCallback callback, WheelView wheelView) {
		this.dialog = dialog;
		this.callback = callback;
		this.wheelView = wheelView;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		if (this.callback != null) {
			int value = wheelView.getCurrentItem();
			callback.onValue(value);
		}
	}
}
