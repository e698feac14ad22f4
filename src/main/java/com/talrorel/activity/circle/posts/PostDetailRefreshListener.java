/*
 * Pull-to-refresh on the post detail resets pageNumber to 1 and isFirstPage to true, then requests
 * the post detail again.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.view.pull.RefleshListView;

class PostDetailRefreshListener implements RefleshListView.OnRefreshListener {
	final PostDetailActivity activity;
	PostDetailRefreshListener(PostDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.pageNumber = 1;
		activity.isFirstPage = true;
		activity.requestPostDetail();
	}
}
