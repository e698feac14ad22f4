package com.talrorel.activity.circle;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.R;

/**
 * When the sort popup closes, the arrow on the sort button points down again.
 */
class SortPopupDismissListener implements PopupWindow.OnDismissListener {
	final GroupTopicListActivity activity;
	final View view;

	SortPopupDismissListener(GroupTopicListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Runs however the popup closes, whether by a pick or otherwise, so the arrow is reset in
	 * every case.
	 */
	@Override
	public void onDismiss() {
		((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
				activity.getResources().getDrawable(R.drawable.icon_small_arrow_down), null);
	}
}
