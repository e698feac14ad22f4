package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint of no students asks for them again.
 */
class StudentEmptyRetryListener implements UIHelper.RetryCallback {
	private final ContactsUsersActivity activity;

	StudentEmptyRetryListener(ContactsUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// The empty hint retries with the same load as the error hint and the pull.
		activity.loadStudents();
	}
}
