/*
 * Opens the full-screen image viewer for a discovery item and always shows its first image.
 * DynamicsAdapter attaches this listener only to single-image rows, and the context must be a
 * BaseActivity.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ImageLookActivity;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.utils.UIHelper;

class ImageClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final DiscoveryDynamics dynamics;

	ImageClickListener(DynamicsAdapter adapter, DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		ImageLookActivity.start(((BaseActivity) adapter.context),
				UIHelper.getImageUrl(dynamics.getImage().get(0).getUrl()));
	}
}
