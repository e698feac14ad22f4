package com.talrorel.activity;

import android.view.View;

/**
 * When the kind popup closes, the arrow on its label points down again.
 */
class PopupDismissListener extends SortPopupDismissListener {

	/**
	 * All of the behaviour comes from SortPopupDismissListener; only the activity type is
	 * narrower.
	 */
	PopupDismissListener(SchoolAttentionActivity activity, View anchor) {
		super(activity, anchor);
	}
}
