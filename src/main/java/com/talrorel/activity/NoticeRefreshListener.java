package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh on the school notices: the first page again, replacing the list.
 */
class NoticeRefreshListener implements RefleshListView.OnRefreshListener {

	final SchoolNoticeActivity activity;

	NoticeRefreshListener(SchoolNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The retry placeholder calls the same refresh(), so both start again from the first page.
		activity.refresh();
	}
}
