/*
 * The one RecyclerView scroll listener a ScrollManager installs; it passes each scroll event on,
 * in order, to every ScrollListener in the owner's list.
 */
package com.talrorel.activity.im.layoutManager;

import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.ScrollListener;

class ScrollDispatcher extends RecyclerView.OnScrollListener {
	final ScrollManager	owner;

	ScrollDispatcher(ScrollManager owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		// The list is read from the owner on each event, so listeners added after the dispatcher
		// was registered still get events.
		for (ScrollListener l : owner.scrollListeners) {
			l.onScrollStateChanged(recyclerView, newState);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		for (ScrollListener l : owner.scrollListeners) {
			l.onScrolled(recyclerView, dx, dy);
		}
	}
}
