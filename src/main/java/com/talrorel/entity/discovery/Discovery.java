package com.talrorel.entity.discovery;

import java.io.Serializable;

/**
 * An entry of the discovery list; also built on the client for the friend and grade dynamics.
 */
public class Discovery implements Recommend, Serializable {
	/** Icon of the client-made friend-dynamics entry, relative to the base URL. */
	public static final String FRIEND_DYNAMIC_ICON_URL = "image/icon/icon_friend_dynamic.png";
	/**
	 * The setters let the client build entries; h5Url and contentId have none, so client-built
	 * entries keep them "".
	 */
	private String id = "";
	private int contentType;
	private long dateCreate;
	private String aTitle = "";
	private String bTitle = "";
	private String bTitleEnd = "";
	private String description = "";
	private String imageUrl = "";
	private String h5Url = "";
	private String contentId = "";
	/**
	 * dynamicCount and read both have setters; they start at 0 and false.
	 */
	private int dynamicCount;
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(long dateCreate) {
		this.dateCreate = dateCreate;
	}

	public String getaTitle() {
		return aTitle;
	}

	public void setaTitle(String aTitle) {
		this.aTitle = aTitle;
	}

	public String getbTitle() {
		return bTitle;
	}

	public void setbTitle(String bTitle) {
		this.bTitle = bTitle;
	}

	public String getbTitleEnd() {
		return bTitleEnd;
	}

	public void setbTitleEnd(String bTitleEnd) {
		this.bTitleEnd = bTitleEnd;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getContentId() {
		return contentId;
	}

	public int getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	/** Recommend: the time an entry sorts by. */
	@Override
	public long getTime() {
		// Sorting follows dateCreate, so setDateCreate moves an entry in the list.
		return dateCreate;
	}

	/** Recommend: the content type picks the row layout and what a click opens. */
	@Override
	public int getType() {
		// Returns contentType, so setContentType also changes the row layout and the click target.
		return contentType;
	}
}
