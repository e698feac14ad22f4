package com.talrorel.entity.im;

import com.talrorel.entity.respose.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /im/user-info.do: the users and groups asked for.
 */
public class ResponseHelpUserList extends BaseResponse {
	/**
	 * Users and groups share the HelpUser type; both lists start empty rather than null.
	 */
	private List<HelpUser> users = new ArrayList<HelpUser>();
	private List<HelpUser> groups = new ArrayList<HelpUser>();

	public List<HelpUser> getUsers() {
		return users;
	}

	public List<HelpUser> getGroups() {
		return groups;
	}
}
