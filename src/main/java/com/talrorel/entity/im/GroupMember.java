/*
 * Holds a group member's id, nickname, head image and title, and converts it to a JSONObject and
 * back from a JSON string using the same four keys.
 */
package com.talrorel.entity.im;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员信息
 */
public class GroupMember implements Serializable {

	/**
	 * 用户头像
	 */
	private String headImage;

	/**
	 * 用户昵称
	 */
	private String nickName;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 用户身份
	 */
	private String title;

	public GroupMember() {
		super();
	}

	public GroupMember(String headImage, String nickName, String userId,
			String title) {
		super();
		this.headImage = headImage;
		this.nickName = nickName;
		this.userId = userId;
		this.title = title;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * groupmember to json
	 */
	public JSONObject getJsonObjectGroupMenber() {
		JSONObject jsonObject = new JSONObject();
		try {
			// These keys match the ones jsonToGroupMember reads back.
			jsonObject.put("userId", userId);
			jsonObject.put("nickName", nickName);
			jsonObject.put("headImage", headImage);
			jsonObject.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any put failure makes the method return null instead of a partial object.
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * jsonto groupmember
	 */
	public static GroupMember jsonToGroupMember(String json) {
		GroupMember groupMember = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optString turns every missing key into an empty string, so a member written with a
			// null nickName reads back with "". Invalid JSON skips this step, and null is
			// returned.
			groupMember = new GroupMember(
					jsonObject.optString("headImage"),
					jsonObject.optString("nickName"),
					jsonObject.optString("userId"),
					jsonObject.optString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupMember;
	}

}
