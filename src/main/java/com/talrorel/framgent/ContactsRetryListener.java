package com.talrorel.framgent;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the no-network hint loads the contacts again.
 */
class ContactsRetryListener implements UIHelper.RetryCallback {
	private final ContactsFramgent fragment;

	ContactsRetryListener(ContactsFramgent fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		// Runs the same load as pull-to-refresh.
		fragment.loadData();
	}
}
