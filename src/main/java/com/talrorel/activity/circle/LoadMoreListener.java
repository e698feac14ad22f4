package com.talrorel.activity.circle;

import com.talrorel.view.pull.RefleshListView;

/**
 * Loads the circle's next page of topics, appended to the list.
 */
class LoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final GroupTopicListActivity activity;

	LoadMoreListener(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Cleared before loadTopics so the next page is appended, not swapped in.
		activity.isRefresh = false;
		activity.loadTopics();
	}
}
