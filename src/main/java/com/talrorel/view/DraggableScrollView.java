/*
 * ScrollView whose interception can be switched off: while the dragging flag is set, touch events
 * pass on to its children instead of becoming scrolls.
 */
package com.talrorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DraggableScrollView extends ScrollView {

	private boolean dragging;

	public DraggableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging ? false : super.onInterceptTouchEvent(ev);
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
}
