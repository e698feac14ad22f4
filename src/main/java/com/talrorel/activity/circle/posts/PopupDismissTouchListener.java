/*
 * Dismisses the given popup on any touch of the view it is registered on.
 */
package com.talrorel.activity.circle.posts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissTouchListener implements View.OnTouchListener {
	final PostDetailActivity activity;
	final PopupWindow popupWindow;
	PopupDismissTouchListener(PostDetailActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popupWindow.dismiss();
		// Returning true consumes the touch, so the view does no click or other handling of its
		// own for it.
		return true;
	}
}
