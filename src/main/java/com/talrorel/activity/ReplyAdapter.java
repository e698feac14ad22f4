/*
 * Shows question replies as the user's display name, the relative creation time and the content.
 * The list comes from the caller and is held by reference, so the caller's changes appear after
 * notifyDataSetChanged. The AnswerDetailActivity constructor passes that activity's replies.
 */
package com.talrorel.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.QuestionReply;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Rows of a question's answers: who answered, when, and the answer.
 */
class ReplyAdapter extends RowsAdapter<QuestionReply> {
	final Context context;

	ReplyAdapter(AnswerDetailActivity activity) {
		this(activity, activity.replies);
	}

	ReplyAdapter(Context context, List<QuestionReply> replies) {
		super(replies);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the XML root are dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question_reply, null);
		}
		QuestionReply reply = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_username)).setText(UIHelper.getDisplayName(reply.getUser()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.formatRelativeTime(reply.getCreateTime()));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(reply.getContent());
		return convertView;
	}
}
