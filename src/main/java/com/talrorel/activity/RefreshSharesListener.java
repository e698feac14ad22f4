/*
 * Each pull just calls the activity's loadShares; this listener keeps no state of its own.
 */
package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh on a user's shares.
 */
class RefreshSharesListener implements RefleshListView.OnRefreshListener {

	final UserShareListActivity activity;

	RefreshSharesListener(UserShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadShares();
	}
}
