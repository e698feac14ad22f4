/*
 * Represents one post in a circle as a serializable bean: its text, images, author identity and
 * rank, counters, video attachment, per-viewer flags such as praised and collected, and a list of
 * linked news previews held in the inner New type. Getters and setters move single fields with no
 * checks, and toString dumps every field. The inner New class is bound to an enclosing post, so
 * New items are created through an existing CirclePost instance.
 */
package com.talrorel.entity.circle;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CirclePost implements Serializable {

	/**
	 * The fixed serialVersionUID must stay unchanged for previously serialized posts to load.
	 */
	private static final long serialVersionUID = 4104471681560720905L;
	private String circlePostId = "";
	private String title = "";
	private String content = "";
	/**
	 * Created empty, so getImages returns null only if setImages is given null; the setter keeps
	 * the caller's list rather than copying it.
	 */
	private List<Image> images = new ArrayList<Image>();
	private String authorHeadImage = "";
	private String authorId = "";
	
	private String authorName = "";
	private String schoolName = "";
	/**
	 * time is kept as a string exactly as set; no parsing or formatting happens here.
	 */
	private String time = "";
	private String editStatus = "";
	private int praiseCount;
	private int replayCount;
	/**
	 * This is a boxed Integer, unlike the int counters, so it is null until set, and unboxing it
	 * to int without a check throws NullPointerException.
	 */
	private Integer flag;
	/**
	 * circleName and circleId have no default and start as null, whereas most of the other strings
	 * start empty.
	 */
	private String circleName;
	private String circleId;
	private boolean circleOwner;
	private boolean praised;
	/**
	 * The getter for this field is isCollected, and two setters, setCollected and setIsCollected,
	 * write it identically.
	 */
	private boolean isCollected;
	private String attachInfo = "";
	private boolean hasVideo;
	/**
	 * Null until set. hasVideo is a separate flag, and nothing here keeps it consistent with
	 * videoImage, videoId or videoUrl.
	 */
	private VideoImage videoImage;
	private String videoId = "";
	private String videoUrl = "";
	private int expertReplyCount;
	private int viewCount;
	/**
	 * authorRole, authorLevel and authorExpertLevel are plain ints that default to zero; callers
	 * give them their meaning, and nothing here checks them.
	 */
	private int authorRole;
	private int authorLevel;
	private String levelName = "";
	private String authorTitle = "";
	private int authorExpertLevel = 0;
	private int richFlag;
	/**
	 * Holds New items; as inner-class instances, each one keeps a reference to the post that
	 * created it.
	 */
	private List<New> news = new ArrayList<New>();
	private int type;
	private boolean inCircle;

	public List<New> getNews() {
		return news;
	}

	public void setNews(List<New> news) {
		this.news = news;
	}

	public String getAuthorTitle() {
		return authorTitle;
	}

	public void setAuthorTitle(String authorTitle) {
		this.authorTitle = authorTitle;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getAuthorLevel() {
		return authorLevel;
	}

	public void setAuthorLevel(int authorLevel) {
		this.authorLevel = authorLevel;
	}

	public int getAuthorRole() {
		return authorRole;
	}

	public void setAuthorRole(int authorRole) {
		this.authorRole = authorRole;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getExpertReplyCount() {
		return expertReplyCount;
	}

	public void setExpertReplyCount(int expertReplyCount) {
		this.expertReplyCount = expertReplyCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public VideoImage getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(VideoImage videoImage) {
		this.videoImage = videoImage;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

	public void setAttachInfo(String attachInfo) {
		this.attachInfo = attachInfo;
	}

	public boolean isInCircle() {
		return inCircle;
	}

	public void setInCircle(boolean inCircle) {
		this.inCircle = inCircle;
	}

	public String getCirclePostId() {
		return circlePostId;
	}

	public void setCirclePostId(String circlePostId) {
		this.circlePostId = circlePostId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public String getAuthorHeadImage() {
		return authorHeadImage;
	}

	public void setAuthorHeadImage(String authorHeadImage) {
		this.authorHeadImage = authorHeadImage;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getEditStatus() {
		return editStatus;
	}

	public void setEditStatus(String editStatus) {
		this.editStatus = editStatus;
	}

	public boolean isCircleOwner() {
		return circleOwner;
	}

	public void setCircleOwner(boolean circleOwner) {
		this.circleOwner = circleOwner;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getReplayCount() {
		return replayCount;
	}

	public void setReplayCount(int replayCount) {
		this.replayCount = replayCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * setCollected and setIsCollected are interchangeable, so keep both writing the same field so
	 * that either property name updates the state.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getRichFlag() {
		return richFlag;
	}

	public void setRichFlag(int richFlag) {
		this.richFlag = richFlag;
	}
	
	public int getAuthorExpertLevel() {
		return authorExpertLevel;
	}

	public void setAuthorExpertLevel(int authorExpertLevel) {
		this.authorExpertLevel = authorExpertLevel;
	}
	
	/**
	 * Prints all fields. New does not override toString, so each news entry appears as its class
	 * name and hash code rather than its contents.
	 */
	@Override
	public String toString() {
		return "CirclePost{" +
				"circlePostId='" + circlePostId + '\'' +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", images=" + images +
				", authorHeadImage='" + authorHeadImage + '\'' +
				", authorId='" + authorId + '\'' +
				", authorName='" + authorName + '\'' +
				", schoolName='" + schoolName + '\'' +
				", time='" + time + '\'' +
				", editStatus='" + editStatus + '\'' +
				", praiseCount=" + praiseCount +
				", replayCount=" + replayCount +
				", flag=" + flag +
				", circleName='" + circleName + '\'' +
				", circleId='" + circleId + '\'' +
				", circleOwner=" + circleOwner +
				", praised=" + praised +
				", isCollected=" + isCollected +
				", attachInfo='" + attachInfo + '\'' +
				", hasVideo=" + hasVideo +
				", videoImage=" + videoImage +
				", videoId='" + videoId + '\'' +
				", videoUrl='" + videoUrl + '\'' +
				", expertReplyCount=" + expertReplyCount +
				", viewCount=" + viewCount +
				", authorRole=" + authorRole +
				", authorLevel=" + authorLevel +
				", levelName='" + levelName + '\'' +
				", authorTitle='" + authorTitle + '\'' +
				", authorExpertLevel=" + authorExpertLevel +
				", richFlag=" + richFlag +
				", news=" + news +
				", type=" + type +
				", inCircle=" + inCircle +
				'}';
	}

	/**
	 * Because New is a non-static inner class, it must be constructed as post.new New(), and
	 * serializing a New also serializes its enclosing CirclePost through the hidden outer
	 * reference.
	 */
	public class New implements Serializable{
		/**
		 * All three fields default to null, not empty, unlike most fields of the outer post.
		 */
		private String brief;
		private String imgUrl;
		private String newsId;
		public String getBrief() {
			return brief;
		}
		public void setBrief(String brief) {
			this.brief = brief;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getNewsId() {
			return newsId;
		}
		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}
	}
}
