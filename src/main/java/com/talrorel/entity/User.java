/*
 * Holds a user's profile, counters, children and classes, read through getters. A user's identity
 * is its uId, which both equals and hashCode use, so repeated copies of one person collapse in
 * sets and match in list lookups. Only isFollowed and name can be changed after the object is
 * filled.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the server sends it: login, profile, follow lists, chat messages.
 */
public class User implements Serializable {
	/**
	 * uId must not be null: equals and hashCode call methods on it, so a null uId throws
	 * NullPointerException.
	 */
	private String uId = "";
	private String name = "";
	private String nickName = "";
	private String imageUrl = "";
	private String title = "";
	private String signature = "";
	private String phone = "";
	private String cityName = "";
	private String compName = "";
	private String subjectName = "";
	private String subjectCode = "";
	private int role;
	private int sex;
	private int isRegist;
	private int isXXT;
	private int level;
	private int expertLevel;
	private int exp;
	private int point;
	private int fans;
	private int followed;
	private int giveGiftNum;
	private int receiveGiftNum;
	/**
	 * grades and student have no default and stay null when not filled, so callers must check them
	 * before iterating.
	 */
	private int[] grades;
	private List<Student> student;
	/**
	 * Kept as an int, matching the value the server sends; isFollowed() turns it into a boolean.
	 */
	private int isFollowed;
	private School school;

	public School getSchool() {
		return school;
	}

	public String getuId() {
		return uId;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSignature() {
		return signature;
	}

	public String getPhone() {
		return phone;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCompName() {
		return compName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public int getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	public int getIsRegist() {
		return isRegist;
	}

	public int getIsXXT() {
		return isXXT;
	}

	public int getLevel() {
		return level;
	}

	public int getExpertLevel() {
		return expertLevel;
	}

	public int getExp() {
		return exp;
	}

	public int getPoint() {
		return point;
	}

	public int getFans() {
		return fans;
	}

	public int getFollowed() {
		return followed;
	}

	public int getGiveGiftNum() {
		return giveGiftNum;
	}

	public int getReceiveGiftNum() {
		return receiveGiftNum;
	}

	public int[] getGrades() {
		return grades;
	}

	public List<Student> getStudent() {
		return student;
	}

	/**
	 * Only 1 makes isFollowed() return true, so pass 1 to mark the user followed and 0 otherwise.
	 */
	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	/**
	 * Whether the current user follows this one; the server sends isFollowed as 1 or 0.
	 */
	public boolean isFollowed() {
		// Any value other than 1 reads as not followed, e.g. 0 gives false and 2 also gives false.
		return isFollowed == 1;
	}

	/** One person by its uId, however often the lists deliver it (the contacts pickers compare them). */
	@Override
	public boolean equals(Object o) {
		// Only uId is compared, so two Users with the same id but different names or counters are
		// equal, and an object of any other type is never equal to a User.
		return o instanceof User && uId.equals(((User) o).uId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal uIds give equal hashes, which HashSet and HashMap rely on.
		return uId.hashCode();
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The user's classes: verified (classObj), waiting for verification (classNew) and refused (classFail). */
	private List<ClassObj> classObj;
	/**
	 * None of the three class lists has a default, so each is null until filled and must be
	 * checked before use.
	 */
	private List<ClassObj> classNew;
	private List<ClassObj> classFail;

	public List<ClassObj> getClassObj() {
		return classObj;
	}

	public List<ClassObj> getClassNew() {
		return classNew;
	}

	public List<ClassObj> getClassFail() {
		return classFail;
	}
}
