package com.talrorel.framgent;

import android.view.View;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the school feed's error or empty placeholder loads the feed again.
 */
class RetryClickListener implements View.OnClickListener {

	final SchoolFramgent framgent;

	RetryClickListener(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	@Override
	public void onClick(View v) {
		// Shows the loading dialog, then reloads the same way pull-to-refresh does.
		UIHelper.showLoadingNoMessage(framgent.activity);
		framgent.reloadSelectedSource();
	}
}
