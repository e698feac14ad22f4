package com.talrorel.entity.respose;

import com.talrorel.entity.User;

/**
 * Response of login and register: the token and the user.
 */
public class ResponseLogin extends BaseResponse {
	/**
	 * Null unless the response carries a token; user follows the same rule.
	 */
	private String accessToken;
	private User user;

	public String getAccessToken() {
		return accessToken;
	}

	public User getUser() {
		return user;
	}
}
