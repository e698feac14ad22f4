/*
 * Back button handler for the class list page: a tap finishes ContactsClassActivity and returns to
 * the previous screen.
 */
package com.talrorel.activity;

import android.view.View;

/**
 * The back button closes the page.
 */
class ContactsClassBackListener implements View.OnClickListener {
	private final ContactsClassActivity activity;

	ContactsClassBackListener(ContactsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
