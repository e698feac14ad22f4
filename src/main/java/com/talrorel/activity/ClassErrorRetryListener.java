package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint after a failed load asks for the classes again.
 */
class ClassErrorRetryListener implements UIHelper.RetryCallback {
	private final ContactsClassActivity activity;

	ClassErrorRetryListener(ContactsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Same load as the empty hint; only the trigger differs.
		activity.loadClasses();
	}
}
