package com.talrorel.entity.respose;

import com.talrorel.entity.Message;

/**
 * Response of /message/push.do: the message sent.
 */
public class ResponseChat extends BaseResponse {
	/**
	 * The sent message as returned; null when the response omits it.
	 */
	private Message message;

	public Message getMessage() {
		return message;
	}
}
