package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * The back key's discard question on the meeting publish page: confirmed, the page closes without publishing.
 */
class DiscardConfirmListener implements UIHelper.ConfirmCallback {

	final PublishMeetingActivity activity;

	DiscardConfirmListener(PublishMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Only closes the page; the draft is not cleared here.
		activity.finish();
	}
}
