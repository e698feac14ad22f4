/*
 * Describes a chat partner or a chat group in one shape: person fields such as nickName, role and
 * expertState sit beside the group fields groupId, groupName and icon. ResponseHelpUserList keeps
 * users and groups in separate lists of this same class. Strings start as "" and ints at 0, so
 * unset fields read as empty; icon alone stays null.
 */
package com.talrorel.entity.im;

import com.talrorel.entity.Image;

import java.io.Serializable;

/**
 * A chat partner or chat group as /im/user-info.do describes it.
 */
public class HelpUser implements Serializable {
	private String userId = "";
	private String nickName = "";
	private String headImage = "";
	private String title = "";
	private String agencyName = "";
	private int role;
	private int level;
	private int expertState;
	private String groupId = "";
	private String groupName = "";
	private Image icon;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getTitle() {
		return title;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public int getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getExpertState() {
		return expertState;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public Image getIcon() {
		return icon;
	}
}
