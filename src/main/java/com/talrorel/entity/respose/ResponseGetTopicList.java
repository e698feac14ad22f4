/*
 * Response carrying a list of Status entries and an unread count.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Status;

import java.io.Serializable;
import java.util.List;

/**
 * 取话题列表
 * 
 */
public class ResponseGetTopicList extends BaseResponse implements Serializable {
	private List<Status> status;

	/**
	 * Filled independently of status, so it is not recomputed from the list and can differ from
	 * its size.
	 */
	private int statusNum = 0;// 当前用户未读的话题数量

	public List<Status> getStatus() {
		return status;
	}

	public int getStatusNum() {
		return statusNum;
	}

	public void setStatus(List<Status> status) {
		this.status = status;
	}

	public void setStatusNum(int statusNum) {
		this.statusNum = statusNum;
	}

	@Override
	public String toString() {
		return "ResponseGetTopicList [status=" + status + ", statusNum="
				+ statusNum + "]";
	}

}
