package com.talrorel.framgent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * A tap on a dropdown entry: it becomes the title and its feed is loaded from the start; the
 * dropdown closes.
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {

	final SchoolFramgent framgent;
	final View titleView;

	DropdownItemClickListener(SchoolFramgent framgent, View titleView) {
		this.framgent = framgent;
		this.titleView = titleView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closed first; the dismiss listener then resets the title's arrow.
		framgent.dropdownPopup.dismiss();
		// Set before the load so the new entry is the one read; position indexes dropdownItems, so
		// it must match the adapter's rows.
		framgent.selectedIndex = position;
		((TextView) titleView).setText(framgent.dropdownItems.get(position).getName());
		framgent.loadSelectedTopics();
	}
}
