/*
 * Each pull calls loadStudents, the same call that the empty and error retry hints make.
 */
package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh asks for the class's students again.
 */
class StudentListRefreshListener implements RefleshListView.OnRefreshListener {
	private final ContactsUsersActivity activity;

	StudentListRefreshListener(ContactsUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadStudents();
	}
}
