package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * Confirming "是否放弃分享？" drops the text and closes the publish screen.
 */
class DiscardPublishListener implements UIHelper.ConfirmCallback {
	final PublishActivity activity;

	DiscardPublishListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The keyboard is hidden before finish so it does not stay open over the previous page.
		UIHelper.hideSoftInput(activity);
		activity.finish();
	}
}
