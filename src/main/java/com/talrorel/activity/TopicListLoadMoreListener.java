package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Loads the page older than the last topic shown; clearing isRefresh makes it append to the list.
 */
class TopicListLoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final ClassCircleActivity activity;

	TopicListLoadMoreListener(ClassCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Set before loadTopics, which reads it to choose between appending and replacing.
		activity.isRefresh = false;
		activity.loadTopics();
	}
}
