/*
 * Response wrapper carrying a group's full details, one related Information item and a list of
 * LbsUser experts, on top of the fields BaseResponse adds.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.help.LbsUser;
import com.talrorel.entity.im.GroupInfo;

import java.util.List;

public class GroupInfoResponse extends BaseResponse {
	private GroupInfo group;
	private Information news;
	private List<LbsUser> experts;

	public GroupInfo getGroup() {
		return group;
	}

	public void setGroup(GroupInfo group) {
		this.group = group;
	}

	public Information getNews() {
		return news;
	}

	public void setNews(Information news) {
		this.news = news;
	}

	public List<LbsUser> getExperts() {
		return experts;
	}

	public void setExperts(List<LbsUser> experts) {
		this.experts = experts;
	}

	@Override
	public String toString() {
		// Prints only the three payload fields; fields inherited from BaseResponse are not
		// included.
		return "GroupInfoResponse{group=" + group + ", news=" + news
				+ ", experts=" + experts + "}";
	}

}
