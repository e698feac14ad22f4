/*
 * Opens the post detail page for a tapped discovery row, passing the item's getCpId and getIdx
 * values with null between them.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.utils.AnalyticsUtils;

class PostClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final DiscoveryDynamics dynamics;

	PostClickListener(DynamicsAdapter adapter, DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		// The key is read from the adapter at tap time, so it is whatever getView set during the
		// most recent bind.
		AnalyticsUtils.trackEvent(adapter.context, adapter.eventKey);
		PostDetailActivity.startWithCircleRemark(
				((BaseActivity) adapter.context), dynamics.getCpId(), null,
				dynamics.getIdx());
	}
}
