/*
 * Profile of a chat participant, built empty, copied from a User or a HelpUser, or filled from
 * explicit values. String fields default to "" and role and level to 0, so any constructor that
 * skips them leaves those defaults. None of the constructors sets telephone or isAppointmented;
 * only their setters change them.
 */
package com.talrorel.entity;

import com.talrorel.entity.im.HelpUser;

import java.io.Serializable;

public class IMUser implements Serializable {

	private String uId = "";
	private String nickName = "";
	private String imageUrl = "";
	private String title = "";
	private int role = 0;
	private boolean online;

	private String institution = "";// 机构名称
	/**
	 * Defaults to false; only setIsAppointmented changes it.
	 */
	private boolean isAppointmented;
	private int level = 0;
	private String telephone = "";

	public IMUser() {
		super();
	}

	/**
	 * Copies only id, nickname, image URL, title and role. Institution, online, level and
	 * telephone keep their defaults, and a null user throws.
	 */
	public IMUser(User user) {
		super();
		this.uId = user.getuId();
		this.nickName = user.getNickName();
		this.imageUrl = user.getImageUrl();
		this.title = user.getTitle();
		this.role = user.getRole();
	}

	/**
	 * Online is derived from expert state: a state of 1 gives false, and any other value, for
	 * example 0 or 2, gives true. Telephone keeps its default.
	 */
	public IMUser(HelpUser user) {
		super();
		this.uId = user.getUserId();
		this.nickName = user.getNickName();
		this.imageUrl = user.getHeadImage();
		this.institution = user.getAgencyName();
		this.title = user.getTitle();
		this.role = user.getRole();
		this.online = user.getExpertState() == 1 ? false : true;
		this.level = user.getLevel();
	}

	/**
	 * Arguments are stored as given, so passing null replaces the "" defaults; level and telephone
	 * stay at their defaults.
	 */
	public IMUser(String uId, String nickName, String imageUrl, String title,
			int role, boolean online, String institution) {
		super();
		this.uId = uId;
		this.nickName = nickName;
		this.imageUrl = imageUrl;
		this.title = title;
		this.role = role;
		this.online = online;
		this.institution = institution;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public boolean isAppointmented() {
		return isAppointmented;
	}

	/**
	 * The setter name includes the "Is" prefix, while the getter is isAppointmented().
	 */
	public void setIsAppointmented(boolean isAppointmented) {
		this.isAppointmented = isAppointmented;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
