package com.talrorel.entity;

import java.io.Serializable;

/**
 * A school in the choose-school list.
 */
public class School implements Serializable {
	private String id = "";
	private String name = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The school's page: its introduction and pictures. */
	private String desc = "";
	/** The kind of school ("-1" or "" while none is chosen), which sets the grades it has. */
	private String type = "";
	/**
	 * image has no default, so getImage may return null; the array is returned as held.
	 */
	private Image[] image;

	public String getDesc() {
		return desc;
	}

	public Image[] getImage() {
		return image;
	}

	public String getType() {
		return type;
	}
}
