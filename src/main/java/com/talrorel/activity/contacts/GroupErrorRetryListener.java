package com.talrorel.activity.contacts;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the network-error hint asks for the discussion groups again.
 */
class GroupErrorRetryListener implements UIHelper.RetryCallback {
	private final DisGroupActivity activity;

	GroupErrorRetryListener(DisGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// This is the same reload that pull-to-refresh runs in GroupListRefreshListener.
		activity.loadGroups();
	}
}
