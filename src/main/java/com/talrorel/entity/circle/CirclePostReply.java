/*
 * A reply row of a circle post, read through getters. The author is held as flat id, name, avatar
 * and role fields instead of a User object. Only the praise count and praised flag can change
 * after the object is filled.
 */
package com.talrorel.entity.circle;

import java.io.Serializable;

/**
 * A reply to a circle post.
 */
public class CirclePostReply implements Serializable {
	private String id = "";
	private String circlePostId = "";
	private String authorId = "";
	private String authorName = "";
	private String authorHeadImage = "";
	private int authorRole;
	private String content = "";
	private String postTitle = "";
	/**
	 * flag is an Integer, unlike the other numbers, so it can be null when absent; unboxing
	 * getFlag() into an int then throws NullPointerException.
	 */
	private Integer flag;
	private int index;
	private long time;
	private int praiseCount;
	private boolean praised;

	public String getId() {
		return id;
	}

	public String getCirclePostId() {
		return circlePostId;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorHeadImage() {
		return authorHeadImage;
	}

	public int getAuthorRole() {
		return authorRole;
	}

	public String getContent() {
		return content;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public Integer getFlag() {
		return flag;
	}

	public int getIndex() {
		return index;
	}

	public long getTime() {
		return time;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Praise count and praised flag are the only mutable fields and should change together, e.g.
	 * praised false with count 3 becomes praised true with count 4.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}
}
