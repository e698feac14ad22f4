/*
 * A serializable name paired with a check flag; name starts as null and isCheck as false.
 */
package com.talrorel.entity;

import java.io.Serializable;

public class ConClassChild implements Serializable{

	private static final long serialVersionUID = 1L;

	private boolean isCheck;
	private String name;

	public String getName() {
		return name;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setName(String name) {
		this.name = name;
	}

}
