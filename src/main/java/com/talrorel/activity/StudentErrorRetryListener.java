package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint after a failed load asks for the students again.
 */
class StudentErrorRetryListener implements UIHelper.RetryCallback {
	private final ContactsUsersActivity activity;

	StudentErrorRetryListener(ContactsUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// The error hint retries with the same load as the empty hint and the pull.
		activity.loadStudents();
	}
}
