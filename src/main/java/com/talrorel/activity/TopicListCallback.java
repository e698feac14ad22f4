package com.talrorel.activity;

import android.view.View;

/**
 * A tap on the class circle's empty or error view loads the newest topics again.
 */
class TopicListCallback implements View.OnClickListener {
	final ClassCircleActivity activity;

	TopicListCallback(ClassCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This is the same call a pull-down makes, so the list restarts from the newest page.
		activity.refreshTopics();
	}
}
