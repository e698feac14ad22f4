/*
 * Holds one activity and calls its finish method from the click handler, so any view given this
 * listener ends that screen.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.view.View;

/**
 * Closes the given screen on click.
 */
class FinishClickListener implements View.OnClickListener {
	final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
