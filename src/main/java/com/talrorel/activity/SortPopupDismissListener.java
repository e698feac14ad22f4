package com.talrorel.activity;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.R;

/**
 * When the sort popup closes, the arrow on the sort label points down again.
 */
class SortPopupDismissListener implements PopupWindow.OnDismissListener {
	final Activity activity;
	final View anchor;

	SortPopupDismissListener(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	/**
	 * The anchor must be a TextView. The arrow becomes its right drawable, and the start, top and
	 * bottom drawables are cleared.
	 */
	@Override
	public void onDismiss() {
		((TextView) anchor).setCompoundDrawablesWithIntrinsicBounds(null, null,
				activity.getResources().getDrawable(R.drawable.icon_small_arrow_down), null);
	}
}
