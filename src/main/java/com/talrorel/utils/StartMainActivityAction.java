/*
 * Confirm callback that starts MainFramgentActivity from the stored activity; the calling activity
 * is not finished.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.activity.main.MainFramgentActivity;

final class StartMainActivityAction implements UIHelper.ConfirmCallback {
	final Activity activity;

	StartMainActivityAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.startActivity(new Intent(activity, MainFramgentActivity.class));
	}
}
