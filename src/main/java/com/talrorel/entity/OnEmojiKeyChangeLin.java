/*
 * Layout listener that measures how much of the root's height lies below the visible window frame
 * and sets one or two target views to that height. It does this only on the first layout where the
 * hidden height is positive. After that, isChange stays true and later callbacks do nothing, so
 * the targets keep that first height.
 */
package com.talrorel.entity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class OnEmojiKeyChangeLin implements ViewTreeObserver.OnGlobalLayoutListener {
	boolean isChange = false;
	View targetView;
	View targetView2;
	RelativeLayout root;
	Rect rect;

	public OnEmojiKeyChangeLin(RelativeLayout root, View targetView) {
		super();
		this.root = root;
		this.targetView = targetView;
	}

	public OnEmojiKeyChangeLin(RelativeLayout root, View targetView,
			View targetView2) {
		super();
		this.root = root;
		this.targetView = targetView;
		this.targetView2 = targetView2;
	}

	@Override
	public void onGlobalLayout() {
		if (!isChange) {
			// Created once and reused across callbacks.
			if (rect == null)
				rect = new Rect();
			root.getWindowVisibleDisplayFrame(rect);
			// For example, a root view 1920 pixels tall with a visible frame ending at 1140 gives
			// 780, which both targets then receive as their height.
			int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
			// Zero or negative means nothing is hidden; isChange stays false, so the next layout
			// checks again.
			if (rootInvisibleHeight > 0) {
				if (targetView != null) {
					ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
					layoutParams.height = rootInvisibleHeight;
					targetView.setLayoutParams(layoutParams);
				}
				if (targetView2 != null) {
					ViewGroup.LayoutParams layoutParams = targetView2.getLayoutParams();
					layoutParams.height = rootInvisibleHeight;
					targetView2.setLayoutParams(layoutParams);
				}
				isChange = true;
			}
		}
	}

}
