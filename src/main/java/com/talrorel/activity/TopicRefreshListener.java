package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-down on a topic's detail reloads the topic and its first page of replies.
 */
class TopicRefreshListener implements RefleshListView.OnRefreshListener {
	final CircleDetailActivity activity;

	TopicRefreshListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Nothing here ends the pull animation, so refreshTopic has to do it.
		activity.refreshTopic();
	}
}
