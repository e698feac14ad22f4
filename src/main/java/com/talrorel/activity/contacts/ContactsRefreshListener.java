package com.talrorel.activity.contacts;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh asks for the contacts and the discussion-group counts again.
 */
class ContactsRefreshListener implements RefleshListView.OnRefreshListener {
	private final Activity_Contacts activity;

	ContactsRefreshListener(Activity_Contacts activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh and the no-network retry both end in the same loadData call.
		activity.loadData();
	}
}
