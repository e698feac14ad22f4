package com.talrorel.activity;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talrorel.utils.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the names and numbers of the phone's address book (off the main thread), sorts them by first letter
 * and then by name (in Chinese order), and hands them to the page's handler.
 */
class ContactsLoadCallback implements Runnable {
	private final ChooseContactsActivity activity;

	ContactsLoadCallback(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Contact> loaded = new ArrayList<Contact>();
		// One row per number, so a person with two numbers appears twice.
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				loaded.add(new Contact(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		// Chinese locale, so Chinese names are ordered within each letter.
		final Collator byName = Collator.getInstance(Locale.CHINESE);
		Collections.sort(loaded, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				// First letter decides first, so every name under "A" comes before "B"; the
				// collator orders names within a letter.
				int byLetter = StringUtils.getFirstLetter(a.name).compareTo(StringUtils.getFirstLetter(b.name));
				return byLetter != 0 ? byLetter : byName.compare(a.name, b.name);
			}
		});
		// Sent as message 0 to the page's handler, which updates the lists on the main thread.
		activity.handler.obtainMessage(0, loaded).sendToTarget();
	}
}
