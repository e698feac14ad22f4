/*
 * Carries a list of User entries, a shape ResponseRecommendList reuses unchanged; the list may be
 * null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.User;

import java.util.List;

/**
 * Response of /friendship/list.do and /friendship/fans/list.do.
 */
public class ResponseUserList extends BaseResponse {
	private List<User> user;

	public List<User> getUser() {
		return user;
	}
}
