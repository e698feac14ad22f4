/*
 * Resets the title's trailing drawable to the down arrow whenever the dropdown popup is dismissed.
 * titleView must be a TextView, or the cast in onDismiss throws ClassCastException.
 */
package com.talrorel.framgent;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.school.add.R;

/**
 * The dropdown closed: the title's arrow points down again.
 */
class DropdownDismissListener implements PopupWindow.OnDismissListener {

	final SchoolFramgent framgent;
	final View titleView;

	DropdownDismissListener(SchoolFramgent framgent, View titleView) {
		this.framgent = framgent;
		this.titleView = titleView;
	}

	/**
	 * Only the right drawable is given; passing null for the others clears any left, top or bottom
	 * drawable.
	 */
	@Override
	public void onDismiss() {
		((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(null, null,
				framgent.getResources().getDrawable(R.drawable.arrow_down), null);
	}
}
