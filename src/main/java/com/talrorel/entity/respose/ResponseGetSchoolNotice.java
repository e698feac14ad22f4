/*
 * Response carrying a list of Status entries under the name topics; the list starts null and is
 * replaced whole by setTopics.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Status;

import java.io.Serializable;
import java.util.List;

/***
 * 通知
 * 
 */
public class ResponseGetSchoolNotice extends BaseResponse implements
		Serializable {

	private List<Status> topics;

	public List<Status> getTopics() {
		return topics;
	}

	public void setTopics(List<Status> topics) {
		this.topics = topics;
	}

	@Override
	public String toString() {
		return "ResponseGetSchoolNotice [topics=" + topics + "]";
	}

}
