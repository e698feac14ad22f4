package com.talrorel.framgent;

import android.widget.PopupWindow;

/**
 * A touch on the space below the publish menu closes it, as one above it does.
 */
class MenuBottomTouchListener extends MenuTopTouchListener {

	/**
	 * Adds no behaviour to MenuTopTouchListener.
	 */
	MenuBottomTouchListener(SchoolFramgent framgent, PopupWindow popup) {
		super(framgent, popup);
	}
}
