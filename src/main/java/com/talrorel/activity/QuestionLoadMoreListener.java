package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * Loads the next page of questions and appends it.
 */
class QuestionLoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final AnswerListActivity activity;

	QuestionLoadMoreListener(AnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// This marks the request as the next page, so it is added rather than replacing the list.
		activity.refreshOnLoad = false;
		activity.loadQuestions();
	}
}
