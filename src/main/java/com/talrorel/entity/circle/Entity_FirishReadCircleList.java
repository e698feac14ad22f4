/*
 * Pairs a user id with a list of circle id strings, built either empty or from a JSONObject.
 */
package com.talrorel.entity.circle;

import com.talrorel.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entity_FirishReadCircleList implements Serializable{

	private static final long serialVersionUID = 8504088329083940355L;
	private String userId = "";
	private ArrayList<String> circleId = new ArrayList<>();
	
	public Entity_FirishReadCircleList(){
		
	}
	
	/**
	 * Reads userId through JsonUtils with a default of "", then copies each array element with
	 * getString. An element that raises JSONException is printed and skipped, so the list can end
	 * up shorter than the array.
	 */
	public Entity_FirishReadCircleList(JSONObject json){
		this.userId = JsonUtils.optString(json, "userId", "");
		JSONArray jsonArray = JsonUtils.optJSONArray(json, "", new JSONArray());
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				this.circleId.add(jsonArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ArrayList<String> getCircleId() {
		return circleId;
	}

	public void setCircleId(ArrayList<String> circleId) {
		this.circleId = circleId;
	}

	@Override
	public String toString() {
		return "Entity_FirishReadCircleList [userId=" + userId + ", circleId="
				+ circleId + "]";
	}
}
