/*
 * Finishes the held PublishPostReplyActivity when the confirm action of its dialog runs.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.UIHelper;

class PublishReplyFinishCallback implements UIHelper.ConfirmCallback {
	final PublishPostReplyActivity activity;
	PublishReplyFinishCallback(PublishPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
