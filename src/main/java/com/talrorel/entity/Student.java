package com.talrorel.entity;

import java.io.Serializable;

/**
 * A child of a parent account; only its id is read.
 */
public class Student implements Serializable {
	private String sId = "";

	public String getsId() {
		return sId;
	}
}
