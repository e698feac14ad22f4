/*
 * Holds the friend and school-grade dynamics, users recommended to follow, the current user's
 * friend count and a base URL for attachment downloads. The three lists start as empty ArrayLists
 * rather than null; the base URL has no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.entity.discovery.FollowUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /circle/friendDynamic.do and /circle/schoolGradeDynamic.do.
 */
public class ResponseDisDynamicsList extends BaseResponse {
	private List<DiscoveryDynamics> friendDynamics = new ArrayList<DiscoveryDynamics>();
	private List<DiscoveryDynamics> schoolGradeDynamics = new ArrayList<DiscoveryDynamics>();
	private List<FollowUser> recommendFollowUsers = new ArrayList<FollowUser>();
	private int curUserFrientCount;
	/**
	 * Null until it is filled from data or by setAttachmentDownloadBaseUrl.
	 */
	private String attachmentDownloadBaseUrl;

	public List<DiscoveryDynamics> getFriendDynamics() {
		return friendDynamics;
	}

	/**
	 * Replaces the list with the caller's reference; passing null drops the empty default and
	 * getters then return null.
	 */
	public void setFriendDynamics(List<DiscoveryDynamics> friendDynamics) {
		this.friendDynamics = friendDynamics;
	}

	public List<DiscoveryDynamics> getSchoolGradeDynamics() {
		return schoolGradeDynamics;
	}

	/**
	 * Same as setFriendDynamics: the caller's list is stored as is, null included.
	 */
	public void setSchoolGradeDynamics(List<DiscoveryDynamics> schoolGradeDynamics) {
		this.schoolGradeDynamics = schoolGradeDynamics;
	}

	public List<FollowUser> getRecommendFollowUsers() {
		return recommendFollowUsers;
	}

	public int getCurUserFrientCount() {
		return curUserFrientCount;
	}

	public String getAttachmentDownloadBaseUrl() {
		return attachmentDownloadBaseUrl;
	}

	/**
	 * Overwrites the base URL that download links are built from; null leaves none.
	 */
	public void setAttachmentDownloadBaseUrl(String attachmentDownloadBaseUrl) {
		this.attachmentDownloadBaseUrl = attachmentDownloadBaseUrl;
	}
}
