/*
 * Tapping a user row in the follow list records an analytics event, then opens that user's profile
 * page by uid, using the adapter's activity as the context.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.discovery.FollowUser;
import com.talrorel.utils.AnalyticsUtils;

class FollowUserClickListener implements OnClickListener {

	final FollowListAdapter adapter;
	final FollowUser user;

	FollowUserClickListener(FollowListAdapter adapter, FollowUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(adapter.activity, "discover_nofollow_user");
		// 查看用户主页
		UserInfoActivity.startWithUid(adapter.activity, user.getUid());
	}
}
