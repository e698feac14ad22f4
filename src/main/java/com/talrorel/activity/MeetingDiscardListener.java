package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * The back key's discard question on the custom theme page: confirmed, the page closes.
 */
class MeetingDiscardListener implements UIHelper.ConfirmCallback {

	final PublishCustomMeetingActivity activity;

	MeetingDiscardListener(PublishCustomMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Only closes the page.
		activity.finish();
	}
}
