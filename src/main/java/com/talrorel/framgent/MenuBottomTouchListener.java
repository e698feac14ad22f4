package com.talrorel.framgent;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A touch on the space below the publish menu closes it.
 */
class MenuBottomTouchListener implements View.OnTouchListener {

	final SchoolFramgent framgent;
	final PopupWindow popup;

	MenuBottomTouchListener(SchoolFramgent framgent, PopupWindow popup) {
		this.framgent = framgent;
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}
