/*
 * Click listener for a published topic: it logs one analytics event, chosen by the list type and
 * the viewer's role, then always opens the topic's post detail. Type 1 logs "me_publish"; any
 * other type looks at the user's role instead.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.respose.ResponseUserInfo;

/**
 * 发布
 */
final class PublishClickListener implements View.OnClickListener {
	final Activity activity;
	final GroupTopic topic;
	final ResponseUserInfo userInfo;
	final int type;

	PublishClickListener(int type, Activity activity, ResponseUserInfo userInfo, GroupTopic topic) {
		this.topic = topic;
		this.activity = activity;
		this.userInfo = userInfo;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if (type == 1) {
			AnalyticsUtils.trackEvent(activity, "me_publish");
		} else {
			// Role 0 logs user_publish, roles 1 to 5 log teacher_publish, and 6 logs
			// expert_publish; for example, role 3 gives teacher_publish, while role 7 or a null
			// user logs nothing but still opens the post.
			if (userInfo != null && userInfo.getUser() != null) {
				if (userInfo.getUser().getRole() == 0) {
					AnalyticsUtils.trackEvent(activity, "user_publish");
				} else if (userInfo.getUser().getRole() > 0 && userInfo.getUser().getRole() <= 5) {
					AnalyticsUtils.trackEvent(activity, "teacher_publish");
				} else if (userInfo.getUser().getRole() == 6) {
					AnalyticsUtils.trackEvent(activity, "expert_publish");
				}
			}
		}
		PostDetailActivity.startFromXxt(activity, topic.getCirclePostId(), null, false);
	}
}
