/*
 * Response carrying a list of User entries stored in teachers; getUser and setUser read and
 * replace that list, which starts null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.User;

import java.io.Serializable;
import java.util.List;

/**
 * 关注
 * 
 */
public class ResponseSearchTeacher extends BaseResponse implements Serializable {
	private List<User> teachers;

	public List<User> getUser() {
		return teachers;
	}

	public void setUser(List<User> teachers) {
		this.teachers = teachers;
	}

	@Override
	public String toString() {
		return "ResponseRecommendList [teachers=" + teachers + "]";
	}
}
