package com.talrorel.activity.contacts;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * Typing in the search field above the contacts opens the search results and goes on in their field.
 */
class GroupSearchWatcher extends ContactsSearchAdapter.OpenWatcher {

	GroupSearchWatcher(Activity_Contacts activity) {
		// The views are read once here, so the activity must set them before it builds this
		// watcher.
		super(activity.groupList, activity.searchList, activity.contactSearchInput);
	}
}
