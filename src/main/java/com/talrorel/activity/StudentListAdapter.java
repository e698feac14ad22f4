package com.talrorel.activity;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * The students of ContactsUsersActivity's class, with their parents.
 */
class StudentListAdapter extends ContactsSearchAdapter {

	StudentListAdapter(ContactsUsersActivity activity) {
		// The adapter is built on activity.students, the class's student list.
		super(activity.students, activity);
	}
}
