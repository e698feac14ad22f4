package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh on the school feed: the user's classes again, then the selected entry's feed and
 * meetings from the start.
 */
class TopicRefreshListener implements RefleshListView.OnRefreshListener {

	final SchoolFramgent framgent;

	TopicRefreshListener(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	@Override
	public void onRefresh() {
		// The same reload as the placeholder retry, without the loading dialog.
		framgent.reloadSelectedSource();
	}
}
