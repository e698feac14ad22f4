/*
 * Once constructed it is never changed: the constructor sets all four fields and there are no
 * setters.
 */
package com.talrorel.entity;

import java.io.Serializable;

/**
 * Something to share that carries its own link, title, text and image.
 */
public class ShareInfoEntity implements Serializable {
	private String title = "";
	private String content = "";
	private String shareURL = "";
	private String imageURL = "";

	/**
	 * The parameter order is title, imageURL, content, shareURL, not the order of the fields, so
	 * the image URL goes second; a null argument replaces the empty default.
	 */
	public ShareInfoEntity(String title, String imageURL, String content, String shareURL) {
		this.title = title;
		this.imageURL = imageURL;
		this.content = content;
		this.shareURL = shareURL;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShareURL() {
		return shareURL;
	}

	public String getImageURL() {
		return imageURL;
	}
}
