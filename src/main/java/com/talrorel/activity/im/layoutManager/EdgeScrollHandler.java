/*
 * Turns scroll-state changes into edge callbacks. When scrolling stops, it clears the owner's
 * scrolling flag and, if an edge listener is set, asks the owner's checker about each edge and
 * notifies for every edge reached.
 */
package com.talrorel.activity.im.layoutManager;

import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.ScrollListener;

class EdgeScrollHandler implements ScrollListener {
	final ScrollManager	owner;


	EdgeScrollHandler(ScrollManager owner) {
		this.owner = owner;
	}

	@Override public void onScrollStateChanged(RecyclerView view, int newState) {
		// State 0 is RecyclerView's idle state; every other state marks the owner as scrolling.
		if (newState == 0) {// 滚动停止

			owner.scrolling = false;

			if (owner.edgeListener != null) {

				notifyTop(view);

				notifyBottom(view);
			}
		} else {
			owner.scrolling = true;
		}
	}

	@Override public void onScrolled(RecyclerView view, int dx, int dy) {

	}


	private void notifyBottom(RecyclerView view) {
		if (owner.checker.isAtBottom(view)) {
			owner.edgeListener.notifyBottom(view);
		}
	}

	private void notifyTop(RecyclerView view) {
		if (owner.checker.isAtTop(view)) {
			owner.edgeListener.notifyTop(view);
		}
	}


}
