package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * The meeting's end time chosen in the date and time picker: kept in the draft and shown.
 */
class EndTimePickListener implements UIHelper.SelectCallback {

	final PublishTitleMeetingActivity activity;

	EndTimePickListener(PublishTitleMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String key, String value) {
		// key must be the time in milliseconds as a decimal string, or parseLong throws.
		PublishTitleMeetingActivity.endTimeMillis = Long.parseLong(key);
		// Static, so the draft keeps it after this page closes until it is cleared.
		PublishTitleMeetingActivity.endTimeText = value;
		activity.endTimeView.setText(value);
	}
}
