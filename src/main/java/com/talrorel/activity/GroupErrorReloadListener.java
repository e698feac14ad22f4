package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint after a failed load asks for the group again.
 */
class GroupErrorReloadListener implements UIHelper.RetryCallback {
	private final GroupSetActivity activity;

	GroupErrorReloadListener(GroupSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Same load as after a refused load.
		activity.loadData();
	}
}
