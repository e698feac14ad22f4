package com.talrorel.activity.circle;

import android.view.View;

/**
 * A tap on the error view loads the circle's first page of topics again.
 */
class RetryListener implements View.OnClickListener {
	final GroupTopicListActivity activity;

	RetryListener(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The pull header is made visible before the reload starts.
		activity.topicList.setRefleshHeadVisibility();
		activity.refreshTopics();
	}
}
