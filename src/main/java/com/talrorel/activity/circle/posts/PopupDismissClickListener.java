/*
 * Closes the given popup window whenever the view it is registered on is clicked.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	final PostDetailActivity activity;
	final PopupWindow popupWindow;
	PopupDismissClickListener(PostDetailActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
