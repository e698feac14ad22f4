/*
 * Turns a list of users into rows of the study time layout, one per user, filling only the user
 * field. The list is kept as given and read on every getCount and getView, so a caller that
 * changes it then calls notifyDataSetChanged.
 */
package com.talrorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.User;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Rows of the study time list: one user a row, by the name the app shows for them.
 */
public class StudyTimeAdapter extends BaseAdapter {
	private final List<User> users;
	private final Activity activity;

	public StudyTimeAdapter(List<User> users, Activity activity) {
		this.users = users;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false takes the parent's layout params without attaching
			// the row; a recycled row skips this and only gets its text replaced.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_study_time, parent, false);
		}
		((TextView) convertView.findViewById(R.id.study_time_user)).setText(UIHelper.getDisplayName(users.get(position)));
		return convertView;
	}
}
