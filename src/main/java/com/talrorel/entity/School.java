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
}
