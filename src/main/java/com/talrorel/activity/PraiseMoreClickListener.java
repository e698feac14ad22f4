package com.talrorel.activity;

import android.view.View;

/**
 * "等N人赞" shows every user who praised the topic, not just the first three.
 */
class PraiseMoreClickListener implements View.OnClickListener {
	final CircleDetailActivity activity;

	PraiseMoreClickListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is set before updatePraise() so that the redraw lists every name.
		activity.showAllPraise = true;
		activity.updatePraise();
	}
}
