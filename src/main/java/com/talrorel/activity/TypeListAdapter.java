package com.talrorel.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of the kind popup: the kinds of recommended people, the selected one checked.
 */
class TypeListAdapter extends RowsAdapter<SchoolTab> {
	final SchoolAttentionActivity activity;

	TypeListAdapter(SchoolAttentionActivity activity) {
		super(activity.tabs);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row at selectedTab is drawn checked. After selectedTab changes, the adapter must be
		// notified to redraw.
		return labelRow(activity, convertView, items.get(position).getLabel(), position == activity.selectedTab);
	}
}
