package com.talrorel.framgent;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * Typing in the search field above the contacts opens the search results and goes on in their field.
 */
class ContactsSearchWatcher extends ContactsSearchAdapter.OpenWatcher {

	ContactsSearchWatcher(ContactsFramgent fragment) {
		// The fragment's list, result list and field must exist before this is constructed.
		super(fragment.contactsList, fragment.searchResultList, fragment.headerSearchEdit);
	}
}
