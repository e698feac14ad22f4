/*
 * Holds a topic-list result: a GroupTopicHead header plus three separate lists of GroupTopic items
 * for the main listing, published posts and collected posts. The three lists start empty and the
 * header starts null, and each setter replaces the stored reference with the one passed in.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.GroupTopicHead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponsegGroupTopicList extends BaseResponse implements
		Serializable {
	/**
	 * Starts null, unlike the lists, so callers must check it before use.
	 */
	private GroupTopicHead circle;
	private List<GroupTopic> postList = new ArrayList<GroupTopic>();
	private List<GroupTopic> publishPosts =new ArrayList<GroupTopic>();
	private List<GroupTopic> collectedPostList =new ArrayList<GroupTopic>();

	public List<GroupTopic> getPublishPosts() {
		return publishPosts;
	}

	public void setPublishPosts(List<GroupTopic> publishPosts) {
		this.publishPosts = publishPosts;
	}

	public GroupTopicHead getCircle() {
		return circle;
	}

	public void setCircle(GroupTopicHead circle) {
		this.circle = circle;
	}

	public List<GroupTopic> getPostList() {
		return postList;
	}

	public void setPostList(List<GroupTopic> postList) {
		this.postList = postList;
	}

	public List<GroupTopic> getCollectedPostList() {
		return collectedPostList;
	}

	public void setCollectedPostList(List<GroupTopic> collectedPostList) {
		this.collectedPostList = collectedPostList;
	}

	/**
	 * Describes the header and all three lists in one line, each printed through its own toString.
	 */
	@Override
	public String toString() {
		return "ResponsegGroupTopicList [circle=" + circle + ", postList="
				+ postList + ", publishPosts=" + publishPosts
				+ ", collectedPostList=" + collectedPostList + "]";
	}

}
