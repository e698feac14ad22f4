/*
 * Loading more at the list's foot logs an analytics event, then clears the refreshing flag before
 * calling loadPosts, so that call runs with refreshing false.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.view.pull.RefleshFootShowListView;

class PostListLoadMoreListener implements RefleshFootShowListView.OnLoadMoreListener {
	final PostListActivity activity;
	PostListLoadMoreListener(PostListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		AnalyticsUtils.trackEvent(activity.activity, "theme_slidemore");
		activity.refreshing = false;
		activity.loadPosts();
	}
}
