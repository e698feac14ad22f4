package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a topic; replyUser is the author of the reply it answers, if it answers one.
 */
public class ReplyMsg implements Serializable {
	private String id = "";
	private String content = "";
	/**
	 * time is text, not a number.
	 */
	private String time = "";
	private User user;
	/**
	 * replyUser stays null for a reply that answers no other reply; check it before reading its
	 * name.
	 */
	private User replyUser;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public User getUser() {
		return user;
	}

	public User getReplyUser() {
		return replyUser;
	}
}
