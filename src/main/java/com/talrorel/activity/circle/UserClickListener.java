/*
 * Opens a circle owner's user page for the stored uId, logging the tap as an analytics event
 * first.
 */
package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.utils.AnalyticsUtils;

/**
 * Opens the page of a circle's owner.
 */
class UserClickListener implements View.OnClickListener {
	final GroupTopicListActivity activity;
	final String uId;

	UserClickListener(GroupTopicListActivity activity, String uId) {
		this.activity = activity;
		this.uId = uId;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(activity, "theme_expert_click");
		UserInfoActivity.startWithUid(activity, uId);
	}
}
