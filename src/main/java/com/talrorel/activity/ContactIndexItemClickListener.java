package com.talrorel.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A person of the address book is chosen: the number goes back to the caller under "result".
 */
class ContactIndexItemClickListener implements AdapterView.OnItemClickListener {
	private final ChooseContactsActivity activity;

	ContactIndexItemClickListener(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the full sorted list, which is shown while no words are typed.
		ContactItemClickListener.choose(activity, activity.contacts.get(position));
	}
}
