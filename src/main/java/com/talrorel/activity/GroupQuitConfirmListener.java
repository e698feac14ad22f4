package com.talrorel.activity;

import com.talrorel.api.RequestSender;
import com.talrorel.utils.UIHelper;

/**
 * Confirmed, the user leaves the discussion group; its creator deletes it.
 */
class GroupQuitConfirmListener implements UIHelper.ConfirmCallback {
	private final GroupSetActivity activity;

	GroupQuitConfirmListener(GroupSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The request id is stored on the page; the reply is handled there, not here.
		activity.quitRequestId = RequestSender.quitGroupChat(activity, activity.getPageName(), activity.groupId);
	}
}
