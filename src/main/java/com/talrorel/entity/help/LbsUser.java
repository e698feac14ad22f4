/*
 * An expert near the user, read through getters only: profile strings, the location as city,
 * district and street, level, school age, online state, tags and lessons. The strings default to
 * empty and lessons defaults to an empty list.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.Lessons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An expert near the user, as listed by /publicUser/lbsUserList.do.
 */
public class LbsUser implements Serializable {
	private String userId = "";
	private String userName = "";
	private String userImage = "";
	private String title = "";
	private String agencyId = "";
	private String agencyName = "";
	private String description = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private int level;
	private int schoolAge;
	private boolean online;
	/**
	 * Unlike the lessons list, tags is an array with no default, so it stays null when absent and
	 * must be checked before its length is read.
	 */
	private String[] tags;
	private List<Lessons> lessons = new ArrayList<Lessons>();

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getTitle() {
		return title;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public String getDescription() {
		return description;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public int getLevel() {
		return level;
	}

	public int getSchoolAge() {
		return schoolAge;
	}

	public boolean isOnline() {
		return online;
	}

	public String[] getTags() {
		return tags;
	}

	public List<Lessons> getLessons() {
		return lessons;
	}
}
