/*
 * List adapter over ContactsClassActivity's classes field, showing each class's name and teacher
 * in a reused contacts row.
 */
package com.talrorel.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.ClassObj;
import com.talrorel.school.add.R;

import java.util.List;

/**
 * The classes of ContactsClassActivity: name and class teacher.
 */
class ClassListAdapter extends BaseAdapter {
	private final Context context;

	ClassListAdapter(Context context) {
		this.context = context;
	}

	/** The screen's classes, read at each call (ChooseClasActivity replaces its list on a reply). */
	List<ClassObj> classes() {
		// Assumes the context is a ContactsClassActivity; any other context throws
		// ClassCastException here.
		return ((ContactsClassActivity) context).classes;
	}

	@Override
	public int getCount() {
		// Count and items come from the current list on each call, so after the field is replaced
		// notifyDataSetChanged is enough.
		return classes().size();
	}

	@Override
	public Object getItem(int position) {
		return classes().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both text views are set below, so no old class
		// shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_contacts_row, null);
		}
		ClassObj classObj = classes().get(position);
		((TextView) convertView.findViewById(R.id.row_name)).setText(classObj.getName());
		((TextView) convertView.findViewById(R.id.row_desc)).setText(classObj.getTeacher());
		return convertView;
	}
}
