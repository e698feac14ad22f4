/*
 * Pairs a User with the time and text of a message; time is kept as text, and user stays null
 * until filled.
 */
package com.talrorel.entity;

import java.io.Serializable;

/**
 * A private message of /message/private/list.do and /message/push.do.
 */
public class Message implements Serializable {
	private User user;
	private String time = "";
	private String content = "";

	public User getUser() {
		return user;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
