package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a meeting theme: who spoke, what, and when (milliseconds, the paging cursor of the
 * reply list).
 */
public class ThemeReply implements Serializable {
	/**
	 * Fixed so serialized replies stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * user starts null; time starts at 0.
	 */
	private User user;
	private String content = "";
	private long time;

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
