/*
 * Handles a tap in the kind popup. The popup always closes, and only a different kind updates
 * selectedTab, redraws the check marks, relabels the anchor and reloads.
 */
package com.talrorel.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Picking a kind of recommended people labels the list with it and loads the list again.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolAttentionActivity activity;
	final TypeListAdapter adapter;
	final View anchor;
	final PopupWindow popupWindow;

	PopupItemClickListener(SchoolAttentionActivity activity, TypeListAdapter adapter, View anchor, PopupWindow popupWindow) {
		this.activity = activity;
		this.adapter = adapter;
		this.anchor = anchor;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		if (activity.selectedTab != position) {
			activity.selectedTab = position;
			// Redraws the popup rows so the check mark moves to the new kind.
			adapter.notifyDataSetChanged();
			((TextView) anchor).setText(activity.tabs.get(position).getLabel());
			activity.refresh();
		}
	}
}
