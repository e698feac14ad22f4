package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Loads the next page of school notices (pageIndex moves on with each page received), appending
 * to the list.
 */
class NoticeLoadMoreListener implements RefleshListView.OnLoadMoreListener {

	final SchoolNoticeActivity activity;

	NoticeLoadMoreListener(SchoolNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// This marks the request as the next page rather than a refresh, so the reply is added to
		// the list.
		activity.refreshing = false;
		activity.requestNotices();
	}
}
