/*
 * Click listener that records the "expertlist_classask" analytics event and then opens a private
 * chat with the stored user info; the event is logged before the chat screen starts.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.respose.ResponseUserInfo;

final class ExpertListClickListener implements View.OnClickListener {

	final Activity activity;
	final ResponseUserInfo userInfo;

	ExpertListClickListener(Activity activity, ResponseUserInfo userInfo) {
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(activity, "expertlist_classask");
		UserInfoActivity.startPrivateChat(activity, userInfo);
	}

}
