package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * The discard question of the meeting title page: confirmed, the draft (themes, people, times)
 * is cleared, the other publish pages close and so does this one.
 */
class DiscardConfirmListener2 implements UIHelper.ConfirmCallback {

	final PublishTitleMeetingActivity activity;

	DiscardConfirmListener2(PublishTitleMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The draft is cleared before closing, so the next publish starts empty.
		activity.clearPublishState();
		activity.finish();
	}
}
