/*
 * Backs the sort popup with the activity's sortOptions, read afresh at each call, and marks the
 * row matching sortIndex.
 */
package com.talrorel.activity.circle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;

/**
 * The sort popup's rows; the current order is checked and coloured.
 */
class SortPopupAdapter extends BaseAdapter {
	final GroupTopicListActivity activity;

	SortPopupAdapter(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.sortOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.sortOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_head_pop, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.head_pop_title);
		title.setText(activity.sortOptions.get(position).getTitle());
		// Colour and check mark are set on every call because a recycled row may come from the
		// checked one; with sortIndex 2, row 2 gets the focus colour and the check, every other
		// row white text and no check.
		title.setTextColor(position == activity.sortIndex ? activity.getResources().getColor(R.color.head_pop_item_focus_text) : Color.WHITE);
		convertView.findViewById(R.id.head_pop_check).setVisibility(position == activity.sortIndex ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
