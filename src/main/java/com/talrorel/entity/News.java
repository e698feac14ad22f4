/*
 * Every field is read-only through getters. The strings default to empty, but sender has no
 * default and stays null when absent, so it must be checked before its fields are read.
 */
package com.talrorel.entity;

import java.io.Serializable;

/**
 * A notification of /message/paging.do; type tells what happened, sender who did it.
 */
public class News implements Serializable {
	private int type;
	private String time = "";
	private String content = "";
	private String exContent = "";
	private String contentId = "";
	private String remark = "";
	private User sender;

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getExContent() {
		return exContent;
	}

	public String getContentId() {
		return contentId;
	}

	public String getRemark() {
		return remark;
	}

	public User getSender() {
		return sender;
	}
}
