/*
 * Response holding one ContactsGroup as groupChat, null until setGroupChat runs, with no toString
 * override here.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ContactsGroup;

import java.io.Serializable;

public class ResponseGroupChat extends BaseResponse implements Serializable {
	private ContactsGroup groupChat;

	public ContactsGroup getGroupChat() {
		return groupChat;
	}

	public void setGroupChat(ContactsGroup groupChat) {
		this.groupChat = groupChat;
	}

}
