package com.talrorel.entity.circle;

import java.io.Serializable;

/**
 * The cover image of a video: relative path and size.
 */
public class VideoImage implements Serializable {
	private String url = "";
	/**
	 * width and height start at 0; a ratio from them must check for 0 first, since int division by
	 * zero throws.
	 */
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
