/*
 * Main-thread handler that takes a contact list from the message's obj and copies it into the
 * activity's contacts list.
 */
package com.talrorel.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Shows the loaded address book (sorted by ContactsLoadCallback) and closes the loading dialog.
 */
class ContactsHandler extends Handler {
	private final ChooseContactsActivity activity;

	ContactsHandler(ChooseContactsActivity activity) {
		// The main looper keeps the list and adapter changes on the UI thread, from whatever
		// thread the message is sent.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Unchecked cast: any message sent here must carry a List<Contact>.
		List<Contact> loaded = (List<Contact>) msg.obj;
		activity.contacts.clear();
		activity.contacts.addAll(loaded);
		activity.indexAdapter.notifyDataSetChanged();
		UIHelper.dismissLoading();
	}
}
