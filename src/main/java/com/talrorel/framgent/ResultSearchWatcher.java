package com.talrorel.framgent;

import com.talrorel.adapter.ContactsSearchAdapter;

/**
 * The search results follow the words typed: the people of the contacts whose name matches.
 */
class ResultSearchWatcher extends ContactsSearchAdapter.FilterWatcher {

	ResultSearchWatcher(ContactsFramgent fragment) {
		// The fragment's lists and adapter are read once here, so they must be set before this is
		// built.
		super(fragment.groups, fragment.searchResults, fragment.searchAdapter);
	}
}
