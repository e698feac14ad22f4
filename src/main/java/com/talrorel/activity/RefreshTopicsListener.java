/*
 * Each pull just calls the activity's refreshTopics; this listener keeps no state of its own.
 */
package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh on a user's meetings.
 */
class RefreshTopicsListener implements RefleshListView.OnRefreshListener {

	final UserMeetListActivity activity;

	RefreshTopicsListener(UserMeetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshTopics();
	}
}
