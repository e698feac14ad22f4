package com.talrorel.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.utils.UIHelper;

/**
 * Picking another order in the sort popup labels the list with it and loads the list again from
 * its first page; picking the current one only closes the popup.
 */
class SortItemClickListener implements AdapterView.OnItemClickListener {
	final AnswerListActivity activity;
	final SortAdapter adapter;
	final View anchor;
	final PopupWindow popupWindow;

	SortItemClickListener(AnswerListActivity activity, SortAdapter adapter, View anchor, PopupWindow popupWindow) {
		this.activity = activity;
		this.adapter = adapter;
		this.anchor = anchor;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		// Choosing the current order only closes the popup.
		if (activity.selectedSort != position) {
			activity.selectedSort = position;
			adapter.notifyDataSetChanged();
			((TextView) anchor).setText(activity.sortOptions.get(position).getLabel());
			// The change is recorded with the new index before reloading.
			activity.trackSortChange(position);
			// The reload starts from code rather than from a pull, so the loading dialog shows
			// progress.
			UIHelper.showLoadingNoMessage(activity);
			activity.reloadQuestions();
		}
	}
}
