/*
 * Holds an expert's profile through getters only, so its values come from whatever fills the
 * fields directly. String fields start empty and both lists start empty, so a field that is never
 * assigned reads as "" or an empty list rather than null. tags are plain strings, and lessons are
 * Lessons objects.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The expert part of a profile: agency, level, tags and lessons.
 */
public class ExpertExt implements Serializable {
	private String userId = "";
	private String userName = "";
	private String userImage = "";
	private String title = "";
	private String honor = "";
	private String agencyId = "";
	private String agencyName = "";
	private String address = "";
	private String description = "";
	private int level;
	private int schoolAge;
	private boolean online;
	/**
	 * getTags and getLessons return these live lists, so a caller that changes a returned list
	 * changes this object too.
	 */
	private List<String> tags = new ArrayList<String>();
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

	public String getHonor() {
		return honor;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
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

	public List<String> getTags() {
		return tags;
	}

	public List<Lessons> getLessons() {
		return lessons;
	}
}
