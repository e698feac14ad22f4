/*
 * Finishes the held PostDetailActivity when the confirm action of its dialog runs.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.UIHelper;

class PostDetailCloseCallback implements UIHelper.ConfirmCallback {
	final PostDetailActivity activity;

	PostDetailCloseCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
