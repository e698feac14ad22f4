package com.talrorel.activity.contacts;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the no-network hint loads the contacts again.
 */
class NoNetRetryListener implements UIHelper.RetryCallback {
	private final Activity_Contacts activity;

	NoNetRetryListener(Activity_Contacts activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// This is the same reload that pull-to-refresh runs through ContactsRefreshListener.
		activity.loadData();
	}
}
