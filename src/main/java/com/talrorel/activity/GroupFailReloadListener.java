package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint after a refused load asks for the group again.
 */
class GroupFailReloadListener implements UIHelper.RetryCallback {
	private final GroupSetActivity activity;

	GroupFailReloadListener(GroupSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Same load as after a failed load.
		activity.loadData();
	}
}
