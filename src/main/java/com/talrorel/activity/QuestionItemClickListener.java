package com.talrorel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.entity.Question;

/**
 * A question's row opens the question with its answers.
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final AnswerListActivity activity;

	QuestionItemClickListener(AnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's headers and footer have no question.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Question) {
			// The detail page receives both the question's text and its id.
			AnswerDetailActivity.start(activity, ((Question) item).getContent(), ((Question) item).getId());
		}
	}
}
