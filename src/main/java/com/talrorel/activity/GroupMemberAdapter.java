package com.talrorel.activity;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * The members of the discussion group in GroupSetActivity: students with their parents, and teachers.
 */
class GroupMemberAdapter extends ContactsSearchAdapter {

	GroupMemberAdapter(GroupSetActivity activity) {
		// Hands the page's members list and the page itself to ContactsSearchAdapter.
		super(activity.members, activity);
	}
}
