package com.talrorel.activity.discovery;

import com.talrorel.view.swipemenulistview.SwipeMenu;
import com.talrorel.view.swipemenulistview.SwipeMenuListView;

/**
 * The delete item removes the post from the list and from the cache.
 */
class PostMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final DiscoveryPostsActivity activity;

	PostMenuItemClickListener(DiscoveryPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the only item that DeleteMenuCreator adds.
		if (index == 0) {
			activity.removeDiscovery(activity.posts, position);
			// The adapter is told after the removal, so the deleted row disappears at once.
			activity.postsAdapter.notifyDataSetChanged();
		}
		return false;
	}
}
