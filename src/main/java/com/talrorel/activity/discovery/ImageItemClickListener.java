/*
 * Opens ViewPagerActivity on a discovery item's images, starting at the index of the tapped
 * thumbnail; DynamicsAdapter passes that index as it builds each thumbnail in a multi-image row.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.entity.DiscoveryDynamics;

class ImageItemClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final int position;
	final DiscoveryDynamics dynamics;

	ImageItemClickListener(DynamicsAdapter adapter,
			DiscoveryDynamics dynamics, int position) {
		this.adapter = adapter;
		this.position = position;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		ViewPagerActivity.start(((BaseActivity) adapter.context), dynamics,
				position);
	}
}
