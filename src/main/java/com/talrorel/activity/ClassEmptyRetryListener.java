package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint of no classes asks for them again.
 */
class ClassEmptyRetryListener implements UIHelper.RetryCallback {
	private final ContactsClassActivity activity;

	ClassEmptyRetryListener(ContactsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Same load as the error hint and pull-to-refresh.
		activity.loadClasses();
	}
}
