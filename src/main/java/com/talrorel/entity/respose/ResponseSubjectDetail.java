/*
 * Response holding one Topic as subject, null until setSubject stores it.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Topic;

import java.io.Serializable;

public class ResponseSubjectDetail extends BaseResponse implements Serializable {
	private Topic subject;

	public Topic getSubject() {
		return subject;
	}

	public void setSubject(Topic subject) {
		this.subject = subject;
	}
}
