/*
 * Binds activity.questions, held by reference, to rows that show the prefixed question text, the
 * asker's display name, the relative creation time and the latest answer line.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Question;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

/**
 * Rows of the question list: the question, who asked it and when, and its latest answer if any.
 */
class QuestionAdapter extends RowsAdapter<Question> {
	final AnswerListActivity activity;

	QuestionAdapter(AnswerListActivity activity) {
		super(activity.questions);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the XML root are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_question, null);
		}
		Question question = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_question_content)).setText("问：" + question.getContent());
		((TextView) convertView.findViewById(R.id.tv_asker)).setText(UIHelper.getDisplayName(question.getAsker()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.formatRelativeTime(question.getCreateTime()));
		TextView answer = (TextView) convertView.findViewById(R.id.tv_answer);
		// The answer line is visible only when there is a replyer. It reads the replyer's display
		// name, a colon, then the answer.
		answer.setVisibility(question.getReplyer() == null ? View.GONE : View.VISIBLE);
		answer.setText(UIHelper.getDisplayName(question.getReplyer()) + "：" + question.getAnswer());
		return convertView;
	}
}
