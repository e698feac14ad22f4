/*
 * Holds one notification's id, title, content, update time, target activity and action type as
 * plain fields with getters and setters. NotificationStore reads each getter to fill one database
 * row.
 */
package com.talrorel.notification;

public class NotificationMessage {
	/** notification id*/
	private Long messageId;
	/** message title */
	private String title;
	/** message content*/
	private String content;
	/** message update time */
	private String updateTime;
	/**message action activity*/
	private String activity;
	/**message action type*/
	private int actionType;

	/**
	 * messageId is a boxed Long and stays null until it is set. actionType is an int and reads 0
	 * until it is set.
	 */
	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
