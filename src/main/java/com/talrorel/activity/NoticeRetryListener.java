package com.talrorel.activity;

import android.view.View;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the empty or error placeholder of the school notices loads the first page again.
 */
class NoticeRetryListener implements View.OnClickListener {

	final SchoolNoticeActivity activity;

	NoticeRetryListener(SchoolNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap on the placeholder gives no pull feedback, so the loading dialog shows progress
		// instead.
		UIHelper.showLoadingNoMessage(activity);
		activity.refresh();
	}
}
