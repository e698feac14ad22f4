/*
 * Carries a list of LbsUser entries beside code and desc; the list has no default value.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.util.List;

/**
 * Response of /publicUser/lbsUserList.do.
 */
public class ResponseLbsUserList extends BaseResponse {
	private List<LbsUser> lbsUserList;

	public List<LbsUser> getLbsUserList() {
		return lbsUserList;
	}
}
