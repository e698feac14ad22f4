/*
 * Carries a list of GroupInfo beside code and desc; the list has no default value.
 */
package com.talrorel.entity.im;

import com.talrorel.entity.respose.BaseResponse;

import java.util.List;

/**
 * A page of chat groups.
 */
public class ResponseGroupList extends BaseResponse {
	private List<GroupInfo> groups;

	public List<GroupInfo> getGroups() {
		return groups;
	}
}
