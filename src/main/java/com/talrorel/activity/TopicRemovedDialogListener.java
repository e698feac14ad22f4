package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * Confirming that the topic was removed closes its detail.
 */
class TopicRemovedDialogListener implements UIHelper.ConfirmCallback {
	final CircleDetailActivity activity;

	TopicRemovedDialogListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// A removed topic has nothing left to show or act on, so its detail closes.
		activity.finish();
	}
}
