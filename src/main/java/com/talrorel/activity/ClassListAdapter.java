package com.talrorel.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.ClassObj;
import com.talrorel.school.add.R;

/**
 * The classes of ContactsClassActivity: name and class teacher.
 */
class ClassListAdapter extends BaseAdapter {
	private final ContactsClassActivity activity;

	ClassListAdapter(ContactsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.classes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_contacts_row, null);
		}
		ClassObj classObj = activity.classes.get(position);
		((TextView) convertView.findViewById(R.id.row_name)).setText(classObj.getName());
		((TextView) convertView.findViewById(R.id.row_desc)).setText(classObj.getTeacher());
		return convertView;
	}
}
