/*
 * Acts on the user's answer in the appointment dialog opened by CourseInviteCallback. An accept
 * sends the request through WebActivity with the course id, the remark and the inverse of
 * inviteMode. Both answers log an analytics event chosen by inviteMode.
 */
package com.talrorel.activity.common;

import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.utils.AnalyticsUtils;

class PrivateChatCallback implements PrivateChatActivity.InviteReplyListener {
	final CourseInviteCallback callback;

	PrivateChatCallback(CourseInviteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onInviteReply(String joiner, String classPerson,
			boolean result) {
		if (result) {
			callback.webActivity.sendRequest(joiner, classPerson, !callback.inviteMode,
					1, callback.courses.getId(), callback.remark);
			AnalyticsUtils.trackEvent(
					callback.webActivity.activity,
					callback.inviteMode ? "im_inviteclass_signyes"
							: "im_classorder_yes");
		} else {
			AnalyticsUtils.trackEvent(
					callback.webActivity.activity,
					callback.inviteMode ? "im_classorder_no"
							: "im_inviteclass_signno");
		}
	}
}
