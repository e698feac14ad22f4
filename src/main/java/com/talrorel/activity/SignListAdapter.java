/*
 * Holds activity.displayedUsers by reference, so switching tabs must change that same list and
 * then notify this adapter for the rows to follow.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.User;
import com.talrorel.utils.UIHelper;

/**
 * Rows of the sign list: the people of the tab shown (activity.displayedUsers), by name.
 */
class SignListAdapter extends RowsAdapter<User> {

	final SignListActivity activity;

	SignListAdapter(SignListActivity activity) {
		super(activity.displayedUsers);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, which keeps the row's XML layout params.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_sign_user, parent, false);
		}
		((TextView) convertView.findViewById(R.id.sign_user_name)).setText(
				UIHelper.getDisplayName(items.get(position)));
		return convertView;
	}
}
