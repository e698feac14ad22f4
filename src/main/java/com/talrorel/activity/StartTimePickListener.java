package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * The meeting's start time chosen in the date and time picker: kept in the draft and shown.
 */
class StartTimePickListener implements UIHelper.SelectCallback {

	final PublishTitleMeetingActivity activity;

	StartTimePickListener(PublishTitleMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String key, String value) {
		// key must be the start time in milliseconds as decimal text, or parseLong throws
		// NumberFormatException.
		PublishTitleMeetingActivity.startTimeMillis = Long.parseLong(key);
		// These are static fields, so the chosen time outlives this activity instance.
		PublishTitleMeetingActivity.startTimeText = value;
		activity.startTimeView.setText(value);
	}
}
