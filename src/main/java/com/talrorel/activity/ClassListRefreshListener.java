/*
 * Pull-to-refresh hook that reloads the classes by calling loadClasses on the class list page.
 */
package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh asks for the classes again.
 */
class ClassListRefreshListener implements RefleshListView.OnRefreshListener {
	private final ContactsClassActivity activity;

	ClassListRefreshListener(ContactsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadClasses();
	}
}
