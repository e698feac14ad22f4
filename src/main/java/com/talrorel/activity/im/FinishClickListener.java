package com.talrorel.activity.im;

import android.view.View;

/**
 * Closes the given ChildColumnActivity on click.
 */
class FinishClickListener implements View.OnClickListener {
	final ChildColumnActivity activity;

	FinishClickListener(ChildColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
