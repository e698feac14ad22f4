/*
 * Pull-to-refresh on the post list logs an analytics event, reloads the posts, and then calls
 * registerRequests.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.view.pull.RefleshFootShowListView;

class PostListRefreshListener implements RefleshFootShowListView.OnRefreshListener {
	final PostListActivity activity;
	
	PostListRefreshListener(PostListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		AnalyticsUtils.trackEvent(activity.activity, "theme_droplist");
		activity.reloadPosts();
		activity.registerRequests();
	}

}
