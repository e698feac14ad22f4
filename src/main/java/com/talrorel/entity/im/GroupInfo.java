/*
 * Holds one chat group: its id, name and icon, the ids of its experts and its members. Strings
 * start as empty strings and both lists as empty ArrayLists, so fields left unset read as empty
 * rather than null; only icon has no default.
 */
package com.talrorel.entity.im;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat group with its experts and members.
 */
public class GroupInfo implements Serializable {
	private String groupId = "";
	private String groupName = "";
	private Image icon;
	private List<String> expertIds = new ArrayList<String>();
	private List<GroupMember> members = new ArrayList<GroupMember>();

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public Image getIcon() {
		return icon;
	}

	public List<String> getExpertIds() {
		return expertIds;
	}

	public List<GroupMember> getMembers() {
		return members;
	}
}
