/*
 * Pull-list refresh callback that forwards each refresh request to the owning attention activity
 * by calling its loadData method.
 */
package com.talrorel.activity.discovery;

import com.talrorel.view.pull.RefleshListView;

class AttentionLoadMoreListener implements RefleshListView.OnRefreshListener {

	final DiscoveryAttentionActivity activity;

	AttentionLoadMoreListener(DiscoveryAttentionActivity discoveryattentionactivity) {
		activity = discoveryattentionactivity;
	}

	@Override
	public void onRefresh() {
		activity.loadData();
	}
}
