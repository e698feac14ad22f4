/*
 * Describes one discussion circle as a serializable bean: identity, cover image, name, type,
 * member and activity counters, a sample of users, the newest reply title and whether the current
 * user has entered. It holds passive state only, and every member is a getter or setter that reads
 * or writes one field unchanged.
 */
package com.talrorel.entity.circle;

import com.talrorel.entity.Image;
import com.talrorel.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Circle implements Serializable {
	/**
	 * A fixed serialVersionUID lets previously serialized circles still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String circleId = "";
	/**
	 * Unlike the string fields, image has no default and stays null until setImage is called, so
	 * readers must check it.
	 */
	private Image image;
	private String circleName = "";
	private int userCount;//用户数量
	private int type;
	/**
	 * setUsers stores the given list reference as is, so a null argument makes getUsers return
	 * null, and later edits to the caller's list show through here.
	 */
	private List<User> users = new ArrayList<User>();
	private String newReplayTitle = "";
	private boolean hasEnter;
	/**
	 * Kept as a raw long with no unit enforced here; whatever the setter receives is returned
	 * verbatim.
	 */
	private long circleUpdateTime;
	private int todayPostCount;
	private int todayReplayCount;
	private int replayCount;
	private int postCount;
	private String desc = "";
	private int userCountFactor; // 热度因子

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getUserCountFactor() {
		return userCountFactor;
	}
	public void setUserCountFactor(int userCountFactor) {
		this.userCountFactor = userCountFactor;
	}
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
	public List<User> getUsers() {
		return users;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
	public String getNewReplayTitle() {
		return newReplayTitle;
	}
	public void setNewReplayTitle(String newReplayTitle) {
		this.newReplayTitle = newReplayTitle;
	}
	public int getUserCount() {
		return userCount;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public boolean isHasEnter() {
		return hasEnter;
	}
	public void setHasEnter(boolean hasEnter) {
		this.hasEnter = hasEnter;
	}
	public long getCircleUpdateTime() {
		return circleUpdateTime;
	}
	public void setCircleUpdateTime(long circleUpdateTime) {
		this.circleUpdateTime = circleUpdateTime;
	}
	public int getTodayPostCount() {
		return todayPostCount;
	}
	public void setTodayPostCount(int todayPostCount) {
		this.todayPostCount = todayPostCount;
	}
	public int getTodayReplayCount() {
		return todayReplayCount;
	}
	public void setTodayReplayCount(int todayReplayCount) {
		this.todayReplayCount = todayReplayCount;
	}
	public int getReplayCount() {
		return replayCount;
	}
	public void setReplayCount(int replayCount) {
		this.replayCount = replayCount;
	}
	public int getPostCount() {
		return postCount;
	}
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
}
