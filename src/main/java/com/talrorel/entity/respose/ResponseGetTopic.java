/*
 * Response carrying two Topic references, status and topic, each with its own getter and setter;
 * either may be null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Topic;

import java.io.Serializable;

/**
 * 获取话题详情
 * 
 */
public class ResponseGetTopic extends BaseResponse implements Serializable {

	private Topic status;

	private Topic topic;

	public Topic getStatus() {
		return status;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setStatus(Topic status) {
		this.status = status;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

}
