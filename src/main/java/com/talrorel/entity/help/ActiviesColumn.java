/*
 * A category of activities with an id and a name, both readable and settable; each defaults to an
 * empty string.
 */
package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * A category of activities.
 */
public class ActiviesColumn implements Serializable {
	private String id = "";
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
