package com.talrorel.activity.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * The grade chosen in the class popup of the add-child form: its key (the position plus one) is
 * kept for the request and its name shown.
 */
class PopupClickListener implements AdapterView.OnItemClickListener {

	final AddChildActivity activity;
	final View classView;

	PopupClickListener(AddChildActivity activity, View classView) {
		this.activity = activity;
		this.classView = classView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The key is position plus one, so the popup order must match the keys. For example, the
		// first item gives "1".
		activity.grade = String.valueOf(position + 1);
		((TextView) classView).setText((String) parent.getItemAtPosition(position));
	}
}
