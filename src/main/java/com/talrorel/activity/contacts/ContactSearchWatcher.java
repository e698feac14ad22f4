package com.talrorel.activity.contacts;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * The search results follow the words typed: the people of the contacts whose name matches.
 */
class ContactSearchWatcher extends ContactsSearchAdapter.FilterWatcher {

	/**
	 * The lists and the adapter are read once here, so the activity must set them before it builds
	 * this watcher.
	 */
	ContactSearchWatcher(Activity_Contacts activity) {
		super(activity.contactsGroups, activity.searchResults, activity.contactsSearchAdapter);
	}
}
