/*
 * Response wrapper whose payload is a single GroupBrief, on top of BaseResponse's fields.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.im.GroupBrief;

public class GroupBriefResponse extends BaseResponse {
	GroupBrief group;


	public GroupBrief getGroup() {
		return group;
	}

	public void setGroup(GroupBrief group) {
		this.group = group;
	}
}
