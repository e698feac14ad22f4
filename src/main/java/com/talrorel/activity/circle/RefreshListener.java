package com.talrorel.activity.circle;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-down reloads the circle's first page of topics and its intro.
 */
class RefreshListener implements RefleshListView.OnRefreshListener {
	final GroupTopicListActivity activity;

	RefreshListener(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Both loads start together, and neither waits for the other.
		activity.refreshTopics();
		activity.loadCircleIntro();
	}
}
