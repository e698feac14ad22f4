/*
 * Shows activity.teachers by name in the shared popup row layout, with the check mark always
 * hidden because checked is passed as false.
 */
package com.talrorel.activity;

import android.view.View;
import android.view.ViewGroup;

import com.talrorel.entity.User;

/**
 * Rows of the teachers to choose from: their names.
 */
class TeacherAdapter extends RowsAdapter<User> {
	final ChooseTeacherActivity activity;

	TeacherAdapter(ChooseTeacherActivity activity) {
		super(activity.teachers);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return labelRow(activity, convertView, items.get(position).getName(), false);
	}
}
