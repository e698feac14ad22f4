package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * A pull on the meeting question loads it and its replies again.
 */
class ReplyRefreshListener implements RefleshListView.OnRefreshListener {
	final QuestionDetailActivity activity;

	ReplyRefreshListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// One pull reloads both the question and its replies.
		activity.reload();
	}
}
