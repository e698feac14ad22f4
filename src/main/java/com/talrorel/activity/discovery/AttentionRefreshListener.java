/*
 * Pull-list refresh callback that hands each refresh request to the attention activity by calling
 * its loadData method.
 */
package com.talrorel.activity.discovery;

import com.talrorel.view.pull.RefleshListView;

class AttentionRefreshListener implements RefleshListView.OnRefreshListener {

	final DiscoveryAttentionActivity activity;

	AttentionRefreshListener(DiscoveryAttentionActivity discoveryattentionactivity) {
		activity = discoveryattentionactivity;
	}

	@Override
	public void onRefresh() {
		activity.loadData();
	}
}
