/*
 * Click listener that opens the user profile screen for the expert's user id through
 * UserInfoActivity.startWithUid, using the stored activity as the starting context.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.ExpertExt;

final class ExpertDetailClickListener implements View.OnClickListener {
	final Activity activity;
	final ExpertExt expert;

	ExpertDetailClickListener(Activity activity, ExpertExt expert) {
		this.activity = activity;
		this.expert = expert;
	}

	@Override
	public void onClick(View v) {
		UserInfoActivity.startWithUid(this.activity, expert.getUserId());
	}

}
