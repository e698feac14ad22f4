package com.talrorel.activity;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the names and numbers of the phone's address book (off the main thread) and hands them to the
 * page's handler.
 */
class ContactsLoadCallback implements Runnable {
	private final ChooseContactsActivity activity;

	ContactsLoadCallback(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Contact> loaded = new ArrayList<Contact>();
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				loaded.add(new Contact(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		activity.handler.obtainMessage(0, loaded).sendToTarget();
	}
}
