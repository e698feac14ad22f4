/*
 * Handles a pick in the sort popup: a new order updates the activity's sortIndex, the popup rows
 * and the sort button's label, then closes the popup and reloads.
 */
package com.talrorel.activity.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Picking another order in the sort popup labels the sort button with it and reloads the list.
 */
class SortItemClickListener implements AdapterView.OnItemClickListener {
	final GroupTopicListActivity activity;
	final SortPopupAdapter adapter;
	final View anchorView;
	final PopupWindow popupWindow;

	SortItemClickListener(GroupTopicListActivity activity, SortPopupAdapter adapter, View anchorView, PopupWindow popupWindow) {
		this.activity = activity;
		this.adapter = adapter;
		this.anchorView = anchorView;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking the order already in use does nothing and leaves the popup open.
		if (activity.sortIndex != position) {
			// sortIndex is set before notifyDataSetChanged so the rows redraw with the new pick
			// checked.
			activity.sortIndex = position;
			adapter.notifyDataSetChanged();
			((TextView) anchorView).setText(activity.sortOptions.get(position).getTitle());
			popupWindow.dismiss();
			activity.reload(1);
		}
	}
}
