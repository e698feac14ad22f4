package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

/**
 * Loads the next page of the school feed, after the last status shown.
 */
class TopicLoadMoreListener implements RefleshListView.OnLoadMoreListener {

	final SchoolFramgent framgent;

	TopicLoadMoreListener(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	@Override
	public void onLoadMore() {
		// Cleared before the request so this page counts as a continuation, not a refresh.
		framgent.refreshing = false;
		framgent.requestTopics();
	}
}
