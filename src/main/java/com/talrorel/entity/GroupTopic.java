/*
 * One post row of a post list, read through getters only; text fields default to empty strings, so
 * a missing author name or title reads as "" rather than null.
 */
package com.talrorel.entity;

import java.io.Serializable;

/**
 * A circle post in the post lists (circle, my posts, collected posts).
 */
public class GroupTopic implements Serializable {
	private String circlePostId = "";
	private String title = "";
	private String circleName = "";
	private String authorName = "";
	private String authorHeadImage = "";
	private String attachInfo = "";
	private int authorRole;
	private int type;
	private int replayCount;
	/**
	 * updateTime is a long and is returned unchanged; no unit conversion happens here.
	 */
	private long updateTime;
	/**
	 * hasPic and hasVideo are separate flags, so a post can report both at once, and both default
	 * to false.
	 */
	private boolean hasPic;
	private boolean hasVideo;

	public String getCirclePostId() {
		return circlePostId;
	}

	public String getTitle() {
		return title;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorHeadImage() {
		return authorHeadImage;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

	public int getAuthorRole() {
		return authorRole;
	}

	public int getType() {
		return type;
	}

	public int getReplayCount() {
		return replayCount;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public boolean isHasPic() {
		return hasPic;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}
}
