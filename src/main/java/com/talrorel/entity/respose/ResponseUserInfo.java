/*
 * Holds one user's profile result: the user object, a follow flag, activity and collection counts,
 * lists of reply posts, published topics, lessons and news, expert data, an access token, a level
 * name and a circle id. String fields start as "" and lists start as empty ArrayLists, so their
 * getters return non-null values until a setter is given null. The user and expertExt fields start
 * null. The follow flag is stored as an int and read either raw or as a boolean.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ExpertExt;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.Lessons;
import com.talrorel.entity.User;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.entity.discovery.Information;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseUserInfo extends BaseResponse implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable while the field set stays
	 * compatible, instead of letting the JVM derive an id from the class shape.
	 */
	private static final long serialVersionUID = -7987350710890887809L;
	/**
	 * Starts as "" rather than null, so toString prints empty quotes and callers can compare it
	 * without a null check.
	 */
	private String accessToken = "";
	private String levelName="";
	/**
	 * Setters store the list reference they are given, so a later setter call replaces this
	 * starting list rather than filling it.
	 */
	private List<CirclePostReply> replyPosts=new ArrayList<CirclePostReply>();
	private List<GroupTopic> publishPosts=new ArrayList<GroupTopic>();
	private User user;
	/**
	 * Raw int flag: isFollow() treats only the value 1 as followed, so 0, 2 or -1 all read as not
	 * followed.
	 */
	private int isFollow;
	private int replyPostCount;
	private int replyCount;
	private int publishPostCount;
	private int collectedArticles;
	private int collectedNews;
	private int expertState;
	private ExpertExt expertExt;
	private List<Lessons> lessons = new ArrayList<Lessons>();
	private int publishNewsCount;
	private List<Information> news = new ArrayList<Information>();
	private String circleId="";
	
	
	
	public int getCollectedNews() {
		return collectedNews;
	}

	public void setCollectedNews(int collectedNews) {
		this.collectedNews = collectedNews;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Returns the raw stored number, which keeps values other than 0 and 1 that isFollow() would
	 * fold into false.
	 */
	public int getIsFollow() {
		return isFollow;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * Boolean view of the same field; for example, setIsFollow(1) gives true and setIsFollow(2)
	 * gives false.
	 */
	public boolean isFollow() {
		return isFollow==1;
	}
	
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	
	public int getReplyPostCount() {
		return replyPostCount;
	}

	public void setReplyPostCount(int replyPostCount) {
		this.replyPostCount = replyPostCount;
	}

	public int getPublishPostCount() {
		return publishPostCount;
	}

	public void setPublishPostCount(int publishPostCount) {
		this.publishPostCount = publishPostCount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<CirclePostReply> getReplyPosts() {
		return replyPosts;
	}

	public void setReplyPosts(List<CirclePostReply> replyPosts) {
		this.replyPosts = replyPosts;
	}

	public List<GroupTopic> getPublishPosts() {
		return publishPosts;
	}

	public void setPublishPosts(List<GroupTopic> publishPosts) {
		this.publishPosts = publishPosts;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getCollectedArticles() {
		return collectedArticles;
	}

	public void setCollectedArticles(int collectedArticles) {
		this.collectedArticles = collectedArticles;
	}

	public int getExpertState() {
		return expertState;
	}
	
	public List<Information> getNews() {
		return news;
	}

	public void setExpertState(int expertState) {
		this.expertState = expertState;
	}

	
	public void setNews(List<Information> news) {
		this.news = news;
	}

	public int getPublishNewsCount() {
		return publishNewsCount;
	}

	public void setPublishNewsCount(int publishNewsCount) {
		this.publishNewsCount = publishNewsCount;
	}

	
	public void setExpertExt(ExpertExt expertExt) {
		this.expertExt = expertExt;
	}

	public ExpertExt getExpertExt() {
		return expertExt;
	}

	public List<Lessons> getLessons() {
		return lessons;
	}

	public void setLessons(List<Lessons> lessons) {
		this.lessons = lessons;
	}

	/**
	 * Builds a single-line description of every field in a fixed order; nested lists and objects
	 * appear through their own toString, and a null user or expertExt prints as "null".
	 */
	@Override
	public String toString() {
		return "ResponseUserInfo{isFollow=" + isFollow
				+ ", replyPostCount=" + replyPostCount + ", replyCount="
				+ replyCount + ", publishPostCount=" + publishPostCount
				+ ", collectedNews=" + collectedNews + ", collectedArticles="
				+ collectedArticles + ", accessToken='" + accessToken
				+ "', levelName='" + levelName + "', replyPosts=" + replyPosts
				+ ", publishPosts=" + publishPosts + ", expertState="
				+ expertState + ", expertExt=" + expertExt + ", lessons="
				+ lessons + ", publishNewsCount=" + publishNewsCount
				+ ", news=" + news + ", user=" + user + ", circleId='"
				+ circleId + "'}";
	}

	
	
}
