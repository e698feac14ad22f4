/*
 * Records in the shared preferences file which circles each user has read and which users have
 * edited their nickname. Read circles are stored as a JSON list of entries, each pairing a user id
 * with that user's circle ids. The list is parsed with ReadCircleTypeToken and rewritten whole on
 * each change. Nickname editors are stored as a comma-separated string of ids.
 */
package com.talrorel.preference;

import android.content.Context;

import com.google.gson.Gson;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.circle.Entity_FirishReadCircleList;
import com.talrorel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 已读圈子和已修改昵称用户的记录
 * 
 * 
 */
public class ReadCircleStore {

	private Context context;
	private SharedPrefsHelper prefs;

	public ReadCircleStore(Context context) {
		this.context = context;
		prefs = SharedPrefsHelper.getInstance(this.context);
	}

	public String getReadCircle() {
		if (prefs.getString("setting_read_circle") == null) {
			return "";
		}
		return prefs.getString("setting_read_circle");
	}

	public void setReadCircle(String readCircle) {
		LogUtils.logDebug("setReadCircle", readCircle);
		prefs.putString("setting_read_circle", readCircle);
	}

	public boolean markCircleRead(String circleId) {
		LogUtils.logDebug("circleId", circleId);
		LogUtils.logDebug("circleId", "getReadCircle()==>" + getReadCircle());

		List<Entity_FirishReadCircleList> list = new ArrayList<Entity_FirishReadCircleList>();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(TalroRelApplication.AccountManager.getPrefs()
					.getReadCircle(),
					new ReadCircleTypeToken(this).getType());
		} catch (Exception e) {
			// 解析失败时下面会使用空列表
		}

		// Empty stored text makes Gson return null, and a parse error leaves the initial list in
		// place; in both cases an empty list is used.
		if (list == null || list.size() == 0) {
			list = new ArrayList<Entity_FirishReadCircleList>();
		}

		// Returns false without writing when the current user's entry already holds the circle.
		// Otherwise it adds the circle, creating the entry if needed, saves, and returns true.
		// Example: with u1→[c1] stored, marking c2 saves u1→[c1,c2].
		boolean isExistCircleId = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUserId()
					.equals(TalroRelApplication.AccountManager.getSettings().getUserId())) {
				ArrayList<String> temp = list.get(i).getCircleId();
				isExistCircleId = true;
				if (temp.contains(circleId)) {
					return false;
				} else {
					temp.add(circleId);
					list.get(i).setCircleId(temp);
				}
			}
		}

		if (!isExistCircleId) {
			Entity_FirishReadCircleList entity = new Entity_FirishReadCircleList();
			entity.setUserId(TalroRelApplication.AccountManager.getSettings().getUserId());
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(circleId);
			entity.setCircleId(arrayList);
			list.add(entity);
		}

		Gson gson = new Gson();
		TalroRelApplication.AccountManager.getPrefs().setReadCircle(gson.toJson(list));
		return true;
	}

	public String getEditedNicknameUsers() {
		if (prefs.getString("setting_edited_nickname_user") == null) {
			return "";
		}
		return prefs.getString("setting_edited_nickname_user");
	}

	public void markNicknameEdited() {
		String userIds = TalroRelApplication.AccountManager.getPrefs().getEditedNicknameUsers();
		String userId = TalroRelApplication.AccountManager.getSettings().getUserId();

		// Example: "" becomes "u1", and "u1" becomes "u1,u2" when user u2 edits the nickname.
		if (!userIds.equals("")) {
			userId = userIds + "," + userId;
		}

		prefs.putString("setting_edited_nickname_user", userId);
	}

}
