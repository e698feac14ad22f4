package com.talrorel.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of the sort popup: the question list's orders, the selected one checked.
 */
class SortAdapter extends RowsAdapter<SortOption> {
	final AnswerListActivity activity;

	SortAdapter(AnswerListActivity activity) {
		super(activity.sortOptions);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The checked row is found by index, so the order of sortOptions must match selectedSort's
		// values.
		return labelRow(activity, convertView, items.get(position).getLabel(), position == activity.selectedSort);
	}
}
