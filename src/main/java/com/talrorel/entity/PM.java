package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parents' meeting: its publisher, text, times, themes and sign-ins as the meeting detail
 * answer sends them, and the title, text, times, invited people and themes of a meeting being
 * published (Meeting bundles it with its image URLs).
 */
public class PM implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized meetings readable across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";
	private String content = "";
	/**
	 * user starts null.
	 */
	private User user;
	/** 1 not started, 2 in progress, 4 over */
	private int curStatus;
	private String statusStr = "";
	/** 1 when the current user may sign in and speak (a member of the meeting's class) */
	private int canInteracts;
	/**
	 * isSignIn, isRead and canInteracts are int flags, not booleans.
	 */
	private int isSignIn;
	private int isRead;
	private int amountReplyMsg;
	private long startTime;
	private long endTime;
	/**
	 * uids and themes start null, unlike signInUsers, so getThemes returns null until themes are
	 * set.
	 */
	private List<String> uids;
	private List<Theme> themes;
	private List<User> signInUsers = new ArrayList<User>();

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getUser() {
		return user;
	}

	public int getCurStatus() {
		return curStatus;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public int getCanInteracts() {
		return canInteracts;
	}

	public int getIsSignIn() {
		return isSignIn;
	}

	public void setIsSignIn(int isSignIn) {
		this.isSignIn = isSignIn;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getAmountReplyMsg() {
		return amountReplyMsg;
	}

	/**
	 * startTime and endTime have only setters here; they are written for a meeting being
	 * published.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setUids(List<String> uids) {
		this.uids = uids;
	}

	public List<Theme> getThemes() {
		return themes;
	}

	public void setThemes(List<Theme> themes) {
		this.themes = themes;
	}

	public List<User> getSignInUsers() {
		return signInUsers;
	}
}
