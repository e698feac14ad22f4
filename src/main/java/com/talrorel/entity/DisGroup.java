/*
 * A serializable discussion-group record: id, name, a message count and a flag for whether the
 * current user created it.
 */
package com.talrorel.entity;

import java.io.Serializable;

public class DisGroup implements Serializable {	
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * Starts at 0; nothing in this class changes it apart from the setter.
	 */
	private int messageCount = 0;
	private boolean createUser;
	public String getId() {
		return id;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public String getName() {
		return name;
	}
	public boolean isCreateUser() {
		return createUser;
	}
	public void setCreateUser(boolean createUser) {
		this.createUser = createUser;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setName(String name) {
		this.name = name;
	}
}
