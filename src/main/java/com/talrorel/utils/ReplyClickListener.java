/*
 * Click listener for a reply: it logs one analytics event, chosen by the list type and the
 * viewer's role, then opens the parent post scrolled to that reply's position. Type 1 logs
 * "me_reply"; any other type looks at the user's role.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.entity.respose.ResponseUserInfo;

/**
 * 回复
 */
final class ReplyClickListener implements View.OnClickListener {
	final Activity activity;
	final CirclePostReply reply;
	final ResponseUserInfo userInfo;
	final int type;

	ReplyClickListener(int type, Activity activity, ResponseUserInfo userInfo, CirclePostReply reply) {
		this.reply = reply;
		this.activity = activity;
		this.userInfo = userInfo;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if (type == 1) {
			AnalyticsUtils.trackEvent(activity, "me_reply");
		} else {
			// Role 0 logs user_reply, roles 1 to 5 log teacher_reply, and 6 logs expert_reply; a
			// null user or any other role logs nothing, but the post still opens.
			if (userInfo != null && userInfo.getUser() != null) {
				if (userInfo.getUser().getRole() == 0) {
					AnalyticsUtils.trackEvent(activity, "user_reply");
				} else if (userInfo.getUser().getRole() > 0 && userInfo.getUser().getRole() <= 5) {
					AnalyticsUtils.trackEvent(activity, "teacher_reply");
				} else if (userInfo.getUser().getRole() == 6) {
					AnalyticsUtils.trackEvent(activity, "expert_reply");
				}
			}
		}
		// The reply's index is passed as a string, e.g. index 12 becomes "12", alongside its
		// circle post id.
		PostDetailActivity.startWithCircleRemark(activity, reply.getCirclePostId(), null, String.valueOf(reply.getIndex()));
	}
}
