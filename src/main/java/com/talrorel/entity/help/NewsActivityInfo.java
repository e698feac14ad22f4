package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * An activity of the activity lists (ResponseNewsActiviytList), as framgent/adapter/ActivityListAdapter
 * shows it.
 */
public class NewsActivityInfo implements Serializable {
	/**
	 * Unlike the other entities, these Strings have no "" default and start null.
	 */
	private String title;
	private String imageUrl;
	private String url;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}
