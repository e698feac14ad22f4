/*
 * Tapping the circle label of a discovery row opens the post list for that item's circle id,
 * passing false as the last argument; the adapter's context must be a BaseActivity for the cast to
 * succeed.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.entity.DiscoveryDynamics;

class CircleClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final DiscoveryDynamics dynamics;

	CircleClickListener(DynamicsAdapter adapter, DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		PostListActivity.startPostList((BaseActivity) adapter.context,
				dynamics.getCrcId(), false);
	}
}
