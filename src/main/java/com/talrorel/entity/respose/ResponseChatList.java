/*
 * Carries private chat messages; the list starts as an empty ArrayList, so an unset field reads as
 * empty rather than null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /message/private/list.do.
 */
public class ResponseChatList extends BaseResponse {
	private List<Message> message = new ArrayList<Message>();

	public List<Message> getMessage() {
		return message;
	}
}
