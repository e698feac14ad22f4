package com.talrorel.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A course an expert offers, as /appointment/courses.do lists it and as it travels inside chat
 * invitation commands (see getJsonObjectCourses).
 */
public class Courses implements Serializable {
	private String id = "";
	private String title = "";
	private double price;
	private IconEntity icon;
	/** 0 can be booked, 1 fully booked, 2 already booked. */
	private int state;

	/**
	 * Values are stored as given, so a null id or title replaces the "" default.
	 */
	public Courses(String id, String title, double price, IconEntity icon, int state) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.icon = icon;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public IconEntity getIcon() {
		return icon;
	}

	public int getState() {
		return state;
	}

	/**
	 * The course as the JSON that NotificationUtils.getCourseFromMessage reads back:
	 * id, title, price, icon.url and state.
	 */
	public JSONObject getJsonObjectCourses() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("id", id);
		object.put("title", title);
		object.put("price", price);
		JSONObject iconObject = new JSONObject();
		// A null icon is written as an empty url, so the reader always finds icon.url.
		iconObject.put("url", icon == null ? "" : icon.getUrl());
		object.put("icon", iconObject);
		object.put("state", state);
		return object;
	}

	/**
	 * Only the url of a course icon, which starts as "" until setUrl.
	 */
	public static class IconEntity implements Serializable {
		private String url = "";

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
