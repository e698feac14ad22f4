package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * A pull on the question list loads it again from its first page.
 */
class QuestionRefreshListener implements RefleshListView.OnRefreshListener {
	final AnswerListActivity activity;

	QuestionRefreshListener(AnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A new sort order also calls reloadQuestions(), so both start from the first page.
		activity.reloadQuestions();
	}
}
