package com.talrorel.activity.discovery;

import com.talrorel.view.swipemenulistview.SwipeMenuListView;

/**
 * Swipe start and end need no action on this screen.
 */
class SwipeStateListener implements SwipeMenuListView.OnSwipeListener {
	final DiscoveryPostsActivity activity;

	SwipeStateListener(DiscoveryPostsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both callbacks are empty. Deleting happens only through the menu item.
	 */
	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
