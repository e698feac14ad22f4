/*
 * Plays a discovery item's video in WebPlayActivity when its cover image is tapped. An item whose
 * video URL is null ignores the tap, and the adapter's context must be a BaseActivity.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.WebPlayActivity;
import com.talrorel.entity.DiscoveryDynamics;

class VideoClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final DiscoveryDynamics dynamics;

	VideoClickListener(DynamicsAdapter adapter, DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		if (dynamics.getVideoUrl() != null)
			WebPlayActivity.start((BaseActivity) adapter.context,
					dynamics.getVideoUrl());
	}
}
