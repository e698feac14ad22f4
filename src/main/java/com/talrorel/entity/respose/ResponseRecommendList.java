package com.talrorel.entity.respose;

import com.talrorel.entity.User;
import java.util.List;

/**
 * 推荐关注的人
 */
public class ResponseRecommendList extends BaseResponse {
	private List<User> user;

	public List<User> getUser() {
		return user;
	}
}
