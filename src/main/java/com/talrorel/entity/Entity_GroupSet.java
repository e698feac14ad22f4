package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The people chosen in SelectContactsActivity (User and Student objects), handed between screens as
 * an Intent extra.
 */
public class Entity_GroupSet implements Serializable {
	/**
	 * Object because User and Student share no type here; both are Serializable, as the extra
	 * needs.
	 */
	private List<Object> userList = new ArrayList<Object>();

	public List<Object> getUserList() {
		return userList;
	}

	/**
	 * The list is kept, not copied; later changes to it show here.
	 */
	public void setUserList(List<Object> userList) {
		this.userList = userList;
	}
}
