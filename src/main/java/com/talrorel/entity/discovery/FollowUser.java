/*
 * A user suggested for following, read through getters. The strings default to empty, and the
 * counts and the followed flag default to 0 and false.
 */
package com.talrorel.entity.discovery;

import java.io.Serializable;

/**
 * A user recommended to follow on the discovery page.
 */
public class FollowUser implements Serializable {
	private String uid = "";
	private String nickName = "";
	private String imageUrl = "";
	private String signature = "";
	private String title = "";
	private int expertLevel;
	private int friendCount;
	private boolean followed;

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSignature() {
		return signature;
	}

	public String getTitle() {
		return title;
	}

	public int getExpertLevel() {
		return expertLevel;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	/**
	 * followed is the only field with a setter, so a follow or unfollow can flip this row without
	 * building a new object.
	 */
	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
