/*
 * Carries the introductory view of a circle as a serializable bean with two images, a name, a
 * type, an owner list, a description, an entry flag and activity counters. Every method just reads
 * or writes one field, so all interpretation of the values happens in the callers.
 */
package com.talrorel.entity.circle;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleIntro implements Serializable {

	/**
	 * The explicit serialVersionUID must stay the same for saved instances to deserialize after
	 * compatible edits.
	 */
	private static final long serialVersionUID = 5886073758926662472L;
	private String circleId = "";
	/**
	 * Both images default to null while the strings default to empty, so image and image2 need
	 * null checks and the strings do not.
	 */
	private Image image;
	private Image image2;
	private String circleName = "";
	private int type;
	/**
	 * Starts empty, but setOwners stores the passed reference, including null, without copying it.
	 */
	private List<CircleOwner> owners = new ArrayList<CircleOwner>();
	private String desc = "";
	private boolean hasEnter;
	private int todayReplayCount;
	private int todayPostCount;
	private int userCount;
	private int replaySendCount;

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage2() {
		return image2;
	}

	public void setImage2(Image image2) {
		this.image2 = image2;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTodayReplayCount() {
		return todayReplayCount;
	}

	public void setTodayReplayCount(int todayReplayCount) {
		this.todayReplayCount = todayReplayCount;
	}

	public int getTodayPostCount() {
		return todayPostCount;
	}

	public void setTodayPostCount(int todayPostCount) {
		this.todayPostCount = todayPostCount;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getReplaySendCount() {
		return replaySendCount;
	}

	public void setReplaySendCount(int replaySendCount) {
		this.replaySendCount = replaySendCount;
	}

	public List<CircleOwner> getOwners() {
		return owners;
	}

	public void setOwners(List<CircleOwner> owners) {
		this.owners = owners;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isHasEnter() {
		return hasEnter;
	}

	public void setHasEnter(boolean hasEnter) {
		this.hasEnter = hasEnter;
	}
}
