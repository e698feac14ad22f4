/*
 * Shows each discussion group as one row of the contacts row layout, filling in only its name. The
 * list is read as given, so changes to it show after notifyDataSetChanged.
 */
package com.talrorel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.DisGroup;
import com.talrorel.school.add.R;

import java.util.List;

/**
 * The discussion groups of the user, by name.
 */
public class DisGroupAdapter extends BaseAdapter {
	private final List<DisGroup> groups;
	private final Context context;

	public DisGroupAdapter(List<DisGroup> groups, Context context) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled one; a reused row just has its name
		// overwritten.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_contacts_row, null);
		}
		((TextView) convertView.findViewById(R.id.row_name)).setText(groups.get(position).getName());
		return convertView;
	}
}
