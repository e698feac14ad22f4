package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh asks for the contacts and the discussion-group counts again.
 */
class ContactsRefreshListener implements RefleshListView.OnRefreshListener {
	private final ContactsFramgent fragment;

	ContactsRefreshListener(ContactsFramgent fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// The same loadData as the no-network retry, so both paths load alike.
		fragment.loadData();
	}
}
