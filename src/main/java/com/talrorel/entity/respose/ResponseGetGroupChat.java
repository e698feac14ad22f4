/*
 * Response adding a null-initialised list of Message entries to BaseResponse; toString shows that
 * list.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Message;

import java.io.Serializable;
import java.util.List;

public class ResponseGetGroupChat extends BaseResponse implements Serializable {
	private List<Message> message;

	@Override
	public String toString() {
		return "ResponseGetGroupChat [message=" + message + "]";
	}

}
