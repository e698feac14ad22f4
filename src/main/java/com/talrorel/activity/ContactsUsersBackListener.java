/*
 * Back button handler for the users page: a tap finishes ContactsUsersActivity and returns to the
 * previous screen.
 */
package com.talrorel.activity;

import android.view.View;

/**
 * The back button closes the page.
 */
class ContactsUsersBackListener implements View.OnClickListener {
	private final ContactsUsersActivity activity;

	ContactsUsersBackListener(ContactsUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
