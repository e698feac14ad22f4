package com.talrorel.framgent;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A touch on the space above the publish menu closes it.
 */
class MenuTopTouchListener implements View.OnTouchListener {

	final SchoolFramgent framgent;
	final PopupWindow popup;

	MenuTopTouchListener(SchoolFramgent framgent, PopupWindow popup) {
		this.framgent = framgent;
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action dismisses, the down one included. Returning true consumes the event.
		popup.dismiss();
		return true;
	}
}
