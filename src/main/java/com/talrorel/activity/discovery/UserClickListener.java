/*
 * Opens the profile page of the user behind a discovery row when the avatar is tapped, identified
 * by the item's uid; the adapter's context must be a BaseActivity for the cast.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.DiscoveryDynamics;

class UserClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final DiscoveryDynamics dynamics;

	UserClickListener(DynamicsAdapter adapter, DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		// 查看用户主页
		UserInfoActivity.startWithUid((BaseActivity) adapter.context,
				dynamics.getUid());
	}
}
