/*
 * Shows a published post read-only: its ids, title, text and images in list order. image starts as
 * an empty list, so a post with no images yields an empty list, and the getter returns that live
 * list.
 */
package com.talrorel.entity.circle;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post as returned by /circle/publishPost.do.
 */
public class CirclePostDetail implements Serializable {
	private String id = "";
	private String circleId = "";
	private String title = "";
	private String content = "";
	private List<Image> image = new ArrayList<Image>();

	public String getId() {
		return id;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<Image> getImage() {
		return image;
	}
}
