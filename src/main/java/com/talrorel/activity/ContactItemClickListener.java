package com.talrorel.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * A person found by the search is chosen: the number goes back to the caller under "result".
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private final ChooseContactsActivity activity;

	ContactItemClickListener(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shared with the index list; the result is set before finish ends the page.
	 */
	static void choose(ChooseContactsActivity activity, Contact contact) {
		// The number is put on this page's own starting intent, which is returned as the result.
		activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("result", contact.phone));
		activity.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the search results, not the full list.
		choose(activity, activity.filteredContacts.get(position));
	}
}
