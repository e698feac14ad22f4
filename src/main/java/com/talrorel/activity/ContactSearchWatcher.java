/*
 * Filters the address book as the search text changes, swapping the indexed list for the results
 * list.
 */
package com.talrorel.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talrorel.utils.StringUtils;

/**
 * Typed words show the people whose name (Chinese or its pinyin) or number matches; no words show the
 * whole address book again.
 */
class ContactSearchWatcher implements TextWatcher {
	private final ChooseContactsActivity activity;

	ContactSearchWatcher(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so spaces alone count as no search.
		String words = s.toString().trim();
		boolean searching = words.length() > 0;
		activity.contactsIndexList.setVisibility(searching ? View.GONE : View.VISIBLE);
		activity.contactsList.setVisibility(searching ? View.VISIBLE : View.GONE);
		// Cleared on every change; with no search nothing is added, leaving the hidden results
		// list empty.
		activity.filteredContacts.clear();
		for (Contact contact : activity.contacts) {
			// The number test is a plain substring test, e.g. "138" matches 13800001111; names go
			// through StringUtils.matchesPinyin.
			if (searching && (contact.phone.contains(words) || StringUtils.matchesPinyin(contact.name, words))) {
				activity.filteredContacts.add(contact);
			}
		}
		activity.contactsAdapter.notifyDataSetChanged();
	}
}
