package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-down on the class circle: the newest page replaces the list.
 */
class TopicListRefreshListener implements RefleshListView.OnRefreshListener {
	final ClassCircleActivity activity;

	TopicListRefreshListener(ClassCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// This is shared with the empty-view tap, so both reset the list the same way.
		activity.refreshTopics();
	}
}
