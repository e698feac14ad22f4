/*
 * Holds a group's id, name, icon and expert id list, and converts it three ways: from a GroupInfo,
 * to a JSONObject and from a JSON string. getJsonObjectGroupBrief and jsonToGroupBrief use the
 * same keys (expertIds as an array, groupId, groupName, icon as a URL string), so a brief written
 * by one can be read back by the other. The icon comes back as an Image that carries only its URL.
 */
package com.talrorel.entity.im;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组简要信息
 */
public class GroupBrief implements Serializable {

	/**
	 * 问题所属专家
	 */
	private List<String> expertIds = new ArrayList<String>();

	/**
	 * 群组id
	 */
	private String groupId;

	/**
	 * 群组名称
	 */
	private String groupName;

	/**
	 * 群组图标
	 */
	private Image icon;

	public GroupBrief() {
		super();
	}

	public GroupBrief(List<String> expertIds, String groupId, String groupName,
			Image icon) {
		super();
		this.expertIds = expertIds;
		this.groupId = groupId;
		this.groupName = groupName;
		this.icon = icon;
	}

	public List<String> getExpertIds() {
		return expertIds;
	}

	public void setExpertIds(List<String> expertIds) {
		this.expertIds = expertIds;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		return "GroupBrief{expertIds=" + expertIds + ", groupId='" + groupId
				+ "', groupName='" + groupName + "', icon=" + icon + "}";
	}

	/**
	 * group info to group breif
	 */
	public static GroupBrief groupInfoToGroupBrief(GroupInfo group) {
		GroupBrief groupBrief = null;
		if (group == null) {
			return null;
		} else {
			groupBrief = new GroupBrief();
			// An absent or empty expert list is not carried over, so the new brief keeps its own
			// empty list.
			if (group.getExpertIds() != null && group.getExpertIds().size() > 0) {
				groupBrief.setExpertIds(group.getExpertIds());
			}
			groupBrief.setGroupId(group.getGroupId());
			groupBrief.setGroupName(group.getGroupName());
			groupBrief.setIcon(group.getIcon());
		}
		return groupBrief;
	}

	public JSONObject getJsonObjectGroupBrief() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null or empty expert list leaves the expertIds key out entirely.
			if (expertIds != null && expertIds.size() > 0) {
				JSONArray object = new JSONArray();
				for (String id : expertIds) {
					object.put(id);
				}
				jsonObject.put("expertIds", object);
			}
			jsonObject.put("groupId", groupId);
			jsonObject.put("groupName", groupName);
			if (icon != null) {
				jsonObject.put("icon", icon.getUrl());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failed put makes the method return null instead of a partly filled object.
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * string(json ) to GroupBrief
	 */
	public static GroupBrief jsonToGroupBrief(String json) {
		GroupBrief groupBrief = null;
		try {
			JSONObject object = new JSONObject(json);
			List<String> expertIds = new ArrayList<String>();
			if (object.has("expertIds")) {
				// optString yields the array's JSON text, which is then parsed again. For
				// {"expertIds":["a","b"],"groupId":"g1"} the result has experts [a, b], groupId
				// g1, groupName "" and no icon.
				JSONArray jsonArray = new JSONArray(object.optString(
						"expertIds"));
				for (int i = 0; i < jsonArray.length(); i++) {
					String expertId = jsonArray.getString(i);
					expertIds.add(expertId);
				}
			}

			String groupId = object.optString("groupId");
			String groupName = object.optString("groupName");

			if (object.has("icon")) {
				String icon = object.getString("icon");
				Image image = new Image();
				image.setUrl(icon);
				groupBrief = new GroupBrief(expertIds, groupId, groupName,
						image);
			} else {
				groupBrief = new GroupBrief(expertIds, groupId, groupName, null);
			}
		} catch (JSONException e) {
			// Malformed JSON leaves groupBrief null, so the caller gets null.
			e.printStackTrace();
		}
		return groupBrief;
	}

}
