/*
 * Links a pull-to-refresh list to DisGroupActivity, so each pull reloads its discussion groups
 * through loadGroups.
 */
package com.talrorel.activity.contacts;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh asks for the discussion groups again.
 */
class GroupListRefreshListener implements RefleshListView.OnRefreshListener {
	private final DisGroupActivity activity;

	GroupListRefreshListener(DisGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadGroups();
	}
}
