package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * Confirming the discard dialog leaves the unsent question.
 */
class AskDiscardListener implements UIHelper.ConfirmCallback {
	final PublishAskActivity activity;

	AskDiscardListener(PublishAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Closes the screen; the unsent text is not kept here.
		activity.finish();
	}
}
