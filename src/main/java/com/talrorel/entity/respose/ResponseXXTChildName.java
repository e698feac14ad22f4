package com.talrorel.entity.respose;

import com.talrorel.entity.User;

/**
 * 孩子姓名核对通过：登录的账号
 */
public class ResponseXXTChildName extends BaseResponse {
	private String accessToken;
	private User user;

	public String getAccessToken() {
		return accessToken;
	}

	public User getUser() {
		return user;
	}
}
