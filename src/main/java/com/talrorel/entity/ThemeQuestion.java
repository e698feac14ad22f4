/*
 * Holds one question under a post, linked back to it by themeId, with its asker, the other users
 * who asked the same question, its replies and two counts. Lists and user start null, strings
 * start empty and counts start at zero. Getters and setters pass field references through
 * unchanged. amountReply and amountAsker are set independently of the list sizes.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的问题子项
 * 
 */
public class ThemeQuestion implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";

	private String themeId = "";

	private String content = "";

	private int amountReply = 0;

	private List<ThemeQuestionReply> replies;

	private User user;

	private List<User> alsoAskers;// 也问的家长

	private long time = 0;

	private int amountAsker = 0;

	public List<User> getAlsoAskers() {
		return alsoAskers;
	}

	public int getAmountAsker() {
		return amountAsker;
	}

	public int getAmountReply() {
		return amountReply;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public List<ThemeQuestionReply> getReplies() {
		return replies;
	}

	public String getThemeId() {
		return themeId;
	}

	public long getTime() {
		return time;
	}

	public User getUser() {
		return user;
	}

	public void setAlsoAskers(List<User> alsoAskers) {
		this.alsoAskers = alsoAskers;
	}

	public void setAmountAsker(int amountAsker) {
		this.amountAsker = amountAsker;
	}

	public void setAmountReply(int amountReply) {
		this.amountReply = amountReply;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReplies(List<ThemeQuestionReply> replies) {
		this.replies = replies;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Leaves out voted, so two objects that differ only in that flag print the same.
		return "ThemeQuestion [id=" + id + ", themeId=" + themeId
				+ ", content=" + content + ", amountReply=" + amountReply
				+ ", replies=" + replies + ", user=" + user + ", alsoAskers="
				+ alsoAskers + ", time=" + time + ", amountAsker="
				+ amountAsker + "]";
	}

	/** Whether the current user has already asked this question too. */
	private boolean voted = false;

	/**
	 * Returns the flag, which starts false.
	 */
	public boolean isVoted() {
		return voted;
	}
}
