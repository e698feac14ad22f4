package com.talrorel.entity;

import java.io.Serializable;

/**
 * A child of a parent account: its id, and in the contacts its name and parents.
 */
public class Student implements Serializable {
	/**
	 * sId starts as "" and must not become null, since equals and hashCode call methods on it.
	 */
	private String sId = "";

	public String getsId() {
		return sId;
	}

	private String name = "";
	private User mother;
	private User father;

	public String getName() {
		return name;
	}

	public User getMother() {
		return mother;
	}

	public User getFather() {
		return father;
	}

	/** One child by its id, however often the lists deliver it. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Student && sId.equals(((Student) o).sId);
	}

	/**
	 * Built from sId alone, like equals, so equal students share a hash in sets and maps.
	 */
	@Override
	public int hashCode() {
		return sId.hashCode();
	}
}
