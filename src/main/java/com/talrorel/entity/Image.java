package com.talrorel.entity;

import java.io.Serializable;

/**
 * An image the server serves: a path relative to the base URL and its size in pixels.
 */
public class Image implements Serializable {
	/**
	 * url starts as "", and width and height at 0, which a scaled size must check before dividing.
	 */
	private String url = "";
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
