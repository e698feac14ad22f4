package com.talrorel.activity;

import android.view.View;

import com.talrorel.utils.UIHelper;

/**
 * A tap on the question list's error or empty page loads the list again.
 */
class AnswerRetryListener implements View.OnClickListener {
	final AnswerListActivity activity;

	AnswerRetryListener(AnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The loading dialog goes up before the reload starts.
		UIHelper.showLoadingNoMessage(activity);
		activity.reloadQuestions();
	}
}
