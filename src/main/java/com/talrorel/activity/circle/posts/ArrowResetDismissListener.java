/*
 * Puts the down-arrow icon back on a TextView when a popup closes, loading the drawable from the
 * activity's resources.
 */
package com.talrorel.activity.circle.posts;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.school.add.R;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
	
	final PostListActivity activity;
	final View arrowView;
	
	ArrowResetDismissListener(PostListActivity activity, View arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	
	@Override
	public void onDismiss() {
		Drawable drawableSchool = activity.getResources().getDrawable(
				R.drawable.icon_small_arrow_down);
		((TextView) arrowView).setCompoundDrawablesWithIntrinsicBounds(
				null, null, drawableSchool, null);
	}
}
