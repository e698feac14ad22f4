/*
 * A news column read through getters. Only status and isFlow have setters, so those two can change
 * in place after loading.
 */
package com.talrorel.entity.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * A news column; status is the subscribe state shown in the column settings.
 */
public class Column implements Serializable {
	private String id = "";
	private String name = "";
	private String desc = "";
	private String imageUrl = "";
	private int status;
	/**
	 * feature has no default and stays null when not filled, so it must be checked before
	 * iterating.
	 */
	private List<Integer> feature;
	private boolean isFlow;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Integer> getFeature() {
		return feature;
	}

	public boolean isFlow() {
		return isFlow;
	}

	/**
	 * setIsFlow pairs with the getter isFlow(); both work on the same isFlow field.
	 */
	public void setIsFlow(boolean isFlow) {
		this.isFlow = isFlow;
	}
}
