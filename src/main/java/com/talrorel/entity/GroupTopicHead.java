/*
 * Serializable header data for a circle's topic list: the circle id and name, an image, a
 * membership type, and post, reply and user counts, including today's counts. The constructor only
 * empties the two strings; counts start at 0 and image2 stays null.
 */
package com.talrorel.entity;

import java.io.Serializable;

public class GroupTopicHead implements Serializable{

    /**
     * Fixed serialization id; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 8829395352480091141L;

    private String circleId;
	private String circleName;
	private Image image2;
	/**
	 * A new instance has type 0, which is not one of the listed values 1 to 5 until setType is
	 * called.
	 */
	private int type;//1 普通贴(已成功入圈) 2 普通帖(邀请未发送) 3 推荐贴(已成功入圈) 4推荐贴(邀请未发送) 5我是创建者
	/**
	 * Count fields default to 0, and setters accept any int, including negative values.
	 */
	private int postCount;
	private int replayCount;
	private int todayPostCount;
	private int todayReplayCount;
	private int userCount;
	
	/**
	 * Only circleId and circleName are set; image2 is still null after construction.
	 */
	public GroupTopicHead() {
		super();
		this.circleId = "";
		this.circleName = "";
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
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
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
	
	
}
