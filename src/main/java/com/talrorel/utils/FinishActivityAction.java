/*
 * Confirm callback whose onConfirm finishes the activity it was constructed with.
 */
package com.talrorel.utils;

import android.app.Activity;

final class FinishActivityAction implements UIHelper.ConfirmCallback {
	final Activity activity;

	FinishActivityAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}
}
