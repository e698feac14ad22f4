package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a question (Question, ResponseQuestionReply): its text, its author and when it was
 * written (milliseconds, as text).
 */
public class QuestionReply implements Serializable {
	/**
	 * Fixed so serialized replies stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String content = "";
	/**
	 * createTime is a String, so it must be parsed as a long before any date use.
	 */
	private String createTime = "";
	/**
	 * user starts null.
	 */
	private User user;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public User getUser() {
		return user;
	}
}
