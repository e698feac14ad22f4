package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.circle.CircleOwner;

/**
 * Opens the page of an owner listed in a circle's introduction.
 */
class OwnerClickListener implements View.OnClickListener {
	final CircleIntroductionActivity activity;
	final CircleOwner owner;

	OwnerClickListener(CircleIntroductionActivity activity, CircleOwner owner) {
		this.activity = activity;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Uses the owner captured when this listener was made, one listener per owner view.
		UserInfoActivity.startWithUid(activity, owner.getuId());
	}
}
