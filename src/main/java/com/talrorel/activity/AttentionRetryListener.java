package com.talrorel.activity;

import android.view.View;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the recommended people's error or empty page loads them again.
 */
class AttentionRetryListener implements View.OnClickListener {
	final SchoolAttentionActivity activity;

	AttentionRetryListener(SchoolAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The loading dialog goes up before the refresh starts.
		UIHelper.showLoadingNoMessage(activity);
		activity.refresh();
	}
}
