package com.talrorel.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the loaded address book, sorted by first letter and then by name (in Chinese order), and closes
 * the loading dialog.
 */
class ContactsHandler extends Handler {
	private final ChooseContactsActivity activity;

	ContactsHandler(ChooseContactsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<Contact> loaded = (List<Contact>) msg.obj;
		final Collator byName = Collator.getInstance(Locale.CHINESE);
		Collections.sort(loaded, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				int byLetter = StringUtils.getFirstLetter(a.name).compareTo(StringUtils.getFirstLetter(b.name));
				return byLetter != 0 ? byLetter : byName.compare(a.name, b.name);
			}
		});
		activity.contacts.clear();
		activity.contacts.addAll(loaded);
		activity.indexAdapter.notifyDataSetChanged();
		UIHelper.dismissLoading();
	}
}
