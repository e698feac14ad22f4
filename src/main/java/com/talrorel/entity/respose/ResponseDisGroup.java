/*
 * Response that adds one list of DisGroup entries to BaseResponse, exposed through a plain getter
 * and setter; the list starts null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.DisGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论群列表
 * 
 */
public class ResponseDisGroup extends BaseResponse implements Serializable {
	private List<DisGroup> groupChat;

	public List<DisGroup> getGroupChat() {
		return groupChat;
	}

	public void setGroupChat(List<DisGroup> groupChat) {
		this.groupChat = groupChat;
	}
}
