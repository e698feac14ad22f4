package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.utils.UIHelper;

/**
 * Rows of the sign list: the people of the tab shown (activity.displayedUsers), by name.
 */
class SignListAdapter extends BaseAdapter {

	final SignListActivity activity;

	SignListAdapter(SignListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.displayedUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.displayedUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_sign_user, parent, false);
		}
		((TextView) convertView.findViewById(R.id.sign_user_name)).setText(
				UIHelper.getDisplayName(activity.displayedUsers.get(position)));
		return convertView;
	}
}
