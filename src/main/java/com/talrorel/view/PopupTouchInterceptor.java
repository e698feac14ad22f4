/*
 * Dismisses a popup on a touch outside its window and consumes that event. Every other event
 * returns false, so normal handling continues.
 */
package com.talrorel.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchInterceptor implements View.OnTouchListener {
	final PopupWindow popupWindow;

	PopupTouchInterceptor(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// 4 == MotionEvent.ACTION_OUTSIDE
		if (event.getAction() == 4) {
			this.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
