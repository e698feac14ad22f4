package com.talrorel.activity;

/**
 * Rows of a meeting question's replies, shown as a question's answers are.
 */
class ReplyAdapter3 extends ReplyAdapter {

	ReplyAdapter3(QuestionDetailActivity activity) {
		// This uses QuestionDetailActivity's replies list with ReplyAdapter's rows.
		super(activity, activity.replies);
	}
}
